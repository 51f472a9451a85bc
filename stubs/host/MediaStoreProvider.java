// Host stand-in, not app code: the device's MediaStore provider (authority "media") for runs under
// Robolectric. It keeps image and audio rows over real files (_id, _data, bucket_display_name,
// _display_name). Tests and the start example register it; the app's manifest does not.
// An insert without _data is the camera's: it gets a new empty file under DCIM/Camera for the
// camera app to write.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DISPLAY_NAME};
    private final List<Object[]> rows = new ArrayList<>();
    private final List<String> tables = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "images" or "audio": the kind of row a URI such as content://media/external/images/media/3 names. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            File file = new File(dir, "IMG_" + (rows.size() + 1) + ".jpg");
            try {
                dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            path = file.getAbsolutePath();
        }
        String bucket = values.getAsString(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        if (bucket == null) {
            bucket = new File(path).getParentFile().getName();
        }
        long id = rows.size() + 1;
        rows.add(new Object[]{id, path, bucket, new File(path).getName()});
        tables.add(table(uri));
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    /** Selection and sort order are not read: rows come in the order they were inserted. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        boolean oneRow = last.matches("\\d+");
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = rows.get(i);
            if (!tables.get(i).equals(table(uri)) || (oneRow && !row[0].toString().equals(last))) {
                continue;
            }
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                int index = java.util.Arrays.asList(COLUMNS).indexOf(column);
                builder.add(index < 0 ? null : row[index]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("audio") ? "audio/mpeg" : "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
