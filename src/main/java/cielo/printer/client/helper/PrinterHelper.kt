/*
 * Holds a private helper that repeats one style map across columns.
 */
package cielo.printer.client.helper

import android.content.ContentValues
import android.util.Log

object PrinterHelper {
    /**
     * Three texts, nulls included, yield a three-entry list that holds the same style map three
     * times.
     */
    private fun getStyleTextMultipleColumns(content: Array<String?>, style: Map<*, *>): List<Map<*, *>?> {
        val styleColumns: MutableList<Map<*, *>?> = ArrayList()
        for (text in content) {
            styleColumns.add(style)
            Log.i(ContentValues.TAG, "getStyleTextMultipleColumns: $text")
        }
        return styleColumns
    }
}
