// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks:
// answers the external-content queries of images, video and audio from the files really on
// external storage, with the selection "_data like ?" and a sort by one column, ASC or DESC.
// The start command and the tests register it as a device would provide it.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import app.recovery.core.task.ScanTask;
import app.recovery.core.task.VideoSearchTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {
    public static final List<String> COLUMNS = Arrays.asList("_id", "_display_name", "_data", "_size", "duration");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        List<String> types = Arrays.asList(path.contains("/video/") ? VideoSearchTask.VIDEO_TYPES
                : path.contains("/audio/") ? ScanTask.AUDIO_TYPES : ScanTask.IMAGE_TYPES);
        Pattern like = null;
        if (selection != null && selection.trim().toLowerCase(Locale.ROOT).equals("_data like ?")) {
            like = Pattern.compile(("\\Q" + args[0] + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }
        List<File> files = new ArrayList<>();
        ScanTask.collect(Environment.getExternalStorageDirectory(), files);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            if (ScanTask.isOfType(file, types) && (like == null || like.matcher(file.getPath()).matches())) {
                // Every row gets duration 0 and an _id taken from its position in this scan. The
                // device's MediaStore instead stores each item's own duration in milliseconds and
                // a lasting id.
                rows.add(new Object[]{(long) rows.size() + 1, file.getName(), file.getPath(), file.length(), 0L});
            }
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            final int column = COLUMNS.indexOf(order[0]);
            Comparator<Object[]> byColumn = new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return ((Comparable) a[column]).compareTo(b[column]);
                }
            };
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String name : columns) {
                builder.add(row[COLUMNS.indexOf(name)]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
