/*
 * Stateless singleton of helpers that read one column of the cursor's current row by name, plus a
 * path helper the scanner uses to derive album names.
 */
package app.gallery;

import android.database.Cursor;

import java.io.File;

public final class CursorHelper {

    public static final CursorHelper INSTANCE = new CursorHelper();

    /**
     * Looks up the column index on every call; getColumnIndex returns -1 for a column that is not
     * in the query's projection.
     */
    public final float readFloat(Cursor cursor, String key) {
        return cursor.getFloat(cursor.getColumnIndex(key));
    }

    public final int readInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    public final long readLong(Cursor cursor, String key) {
        return cursor.getLong(cursor.getColumnIndex(key));
    }

    public final String readString(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }

    // 取文件所在目录的名称
    public final String fileNameFromPath(String path) {
        // For "/a/b/c.jpg" the parent is "/a/b" and the result is "b"; a path with no separator
        // makes substring(0, -1) throw.
        String separator = File.separator;
        String parent = path.substring(0, path.lastIndexOf(separator));
        return parent.substring(parent.lastIndexOf(separator) + 1);
    }

    private CursorHelper() {
    }
}
