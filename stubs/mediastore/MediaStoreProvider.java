/*
 * Stand-in for the device's media store, which Robolectric lacks (see the class comment below).
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

/**
 * Stand-in for the device's media store (content authority "media"), which Robolectric does not
 * have. It answers media store queries from the files under one folder, folder() (DCIM on external
 * storage): .../images/media lists the image files, .../video/media the video files, .../file all,
 * and an id at the end of the uri picks one row. Columns: _id, _data, _display_name, mime_type
 * (from the file name), _size, date_added and date_modified (seconds). The selection, its
 * arguments, the projection and the sort order of the caller apply as given. openFile opens a
 * row's file; insert adds an empty file for a new row (its display name, in its relative path);
 * delete removes the files of the rows it picks. Tests and the start command register it:
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

    public static File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private void scan(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                scan(db, file);
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            ContentValues values = new ContentValues();
            // The id is the path's hash, made non-negative, where a device counts up; insert()
            // derives it alike so its uri finds the file.
            values.put("_id", file.getAbsolutePath().hashCode() & 0x7fffffff);
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            values.put("mime_type", mime == null ? "application/octet-stream" : mime);
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            db.insert("files", null, values);
        }
    }

    /** Each query reads the folder as it is now into a table of its own and copies out the answer. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/<volume>/<images|video|file>/media/<id>
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        String where = "mime_type LIKE ?";
        String[] args = {kind.equals("images") ? "image/%" : kind.equals("video") ? "video/%" : "%"};
        if (segments.size() > 3) {
            where += " AND _id = ?";
            args = new String[]{args[0], segments.get(3)};
        }
        try (SQLiteDatabase db = SQLiteDatabase.create(null)) {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
            // Every query rescans, so files written straight into folder() show up at once, with
            // no media scan as a device needs.
            scan(db, folder());
            try (Cursor rows = db.query("files", projection, DatabaseUtils.concatenateWhere(where, selection),
                    DatabaseUtils.appendSelectionArgs(args, selectionArgs == null ? new String[0] : selectionArgs), null, null, sortOrder)) {
                MatrixCursor result = new MatrixCursor(rows.getColumnNames());
                while (rows.moveToNext()) {
                    Object[] row = new Object[rows.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? rows.getLong(i) : rows.getString(i);
                    }
                    result.addRow(row);
                }
                return result;
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * Adds an empty file for the new row: its display name in the caller's relative path (which
     * starts with DCIM) or in folder(). The caller writes it through openFile.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String relativePath = values.getAsString("relative_path");
        File dir = relativePath == null ? folder() : new File(folder().getParentFile(), relativePath);
        String name = values.getAsString("_display_name");
        String mime = values.getAsString("mime_type");
        // the media store names the file after its type when the display name has no extension
        File file = new File(dir, name.contains(".") || mime == null ? name : name + "." + mime.substring(mime.indexOf('/') + 1));
        try {
            // An existing file of that name gives null here, where the device store picks a new
            // name.
            if (!dir.isDirectory() && !dir.mkdirs() || !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, file.getAbsolutePath().hashCode() & 0x7fffffff);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only reads its folder");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                count += new File(cursor.getString(0)).delete() ? 1 : 0;
            }
        }
        return count;
    }
}
