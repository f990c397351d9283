@file:JvmName("ListAdapterKt")

package mnw.mcpe_maps

import android.database.Cursor

fun getIntColumn(cursor: Cursor, columnName: String) = cursor.getInt(columnName)

fun getStringColumn(cursor: Cursor, columnName: String) = cursor.getString(columnName)

/**
 * The column is looked up by name on every call. A missing column yields index -1.
 */
private fun Cursor.getInt(columnName: String) = getInt(getColumnIndex(columnName))

private fun Cursor.getString(columnName: String) = getString(getColumnIndex(columnName))
