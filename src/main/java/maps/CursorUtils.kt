package maps

import android.database.Cursor

fun Cursor.getIntColumn(columnName: String): Int {
    return readIntColumn(columnName)
}

// Keeps the platform type, so each caller decides whether null is allowed
fun Cursor.getStringColumn(columnName: String) = readStringColumn(columnName)

/**
 * getColumnIndex returns -1 for an unknown name, and that index goes straight to getInt.
 */
private fun Cursor.readIntColumn(columnName: String): Int {
    val columnIndex = getColumnIndex(columnName)
    return getInt(columnIndex)
}

private fun Cursor.readStringColumn(columnName: String) = getString(getColumnIndex(columnName))
