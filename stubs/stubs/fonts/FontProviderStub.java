// Stand-in for Google Play services' downloadable-font provider (authority com.google.android.gms.fonts),
// which is not on these machines: a ContentProvider that answers a FontsContractCompat query
// ("name=<family>[&...]") with one font file the machine has, preferring a file named after the family.
package stubs.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class FontProviderStub extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";

    /** Folders searched for .ttf/.otf files. */
    public static final String[] FONT_DIRS = {"/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts"};

    private final List<File> served = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        String family = null;
        String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "";
        for (String part : query.split("&")) {
            if (part.startsWith("name=")) {
                family = part.substring(5).trim();
            }
        }
        File file = family == null || family.isEmpty() ? null : findFont(family);
        if (file == null) {
            cursor.addRow(new Object[]{0, -1, 0, null, 400, 0, Columns.RESULT_CODE_FONT_NOT_FOUND});
            return cursor;
        }
        int id;
        synchronized (served) {
            served.add(file);
            id = served.size();
        }
        cursor.addRow(new Object[]{id, id, 0, null, 400, 0, Columns.RESULT_CODE_OK});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        synchronized (served) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            if (id < 1 || id > served.size()) {
                throw new FileNotFoundException(uri.toString());
            }
            file = served.get(id - 1);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The machine's font file named like the family ("DejaVu Sans" → DejaVuSans.ttf), else the first one found. */
    static File findFont(String family) {
        List<File> fonts = new ArrayList<>();
        for (String dir : FONT_DIRS) {
            collect(new File(dir), fonts);
        }
        Collections.sort(fonts);
        String wanted = family.replace(" ", "").toLowerCase(Locale.ROOT);
        for (File font : fonts) {
            String name = font.getName().toLowerCase(Locale.ROOT);
            if (name.substring(0, name.lastIndexOf('.')).equals(wanted)) {
                return font;
            }
        }
        return fonts.isEmpty() ? null : fonts.get(0);
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                out.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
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
