/*
 * Answers video-table queries from the files under root: each query walks the tree again, keeps
 * files with common video extensions, sorts them by path and builds one cursor row per file, with
 * the length read from the file's mvhd box. The ID is a CRC32 of the absolute path, so a file
 * keeps the same ID across queries and tests can compute it with id. Delete finds a file by that
 * ID and removes it; insert and update change nothing.
 */
package com.player.kmplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The host's media store: each video file under root is a row of the video table, found anew on
 * every query, with an id made from its path. Deleting a row deletes its file.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Static, so every provider instance shares it; it must be set before the first query, or
     * collect is handed a null folder.
     */
    public static File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    static long id(File file) {
        CRC32 crc = new CRC32();
        crc.update(file.getAbsolutePath().getBytes());
        // The CRC32 value lies between 0 and 2^32-1, so it always fits a positive long.
        return crc.getValue();
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be listed, which is then skipped rather
        // than failing the query.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collect(file, out);
            else if (file.getName().matches("(?i).*\\.(mp4|3gp|mkv|avi|webm|mov)")) out.add(file);
        }
    }

    private static List<File> videos() {
        List<File> files = new ArrayList<>();
        collect(root, files);
        // Files compare by path text, so Camera/clip1.mp4 comes before Camera/clip2.mp4 and both
        // before Movies/movie.mp4.
        Collections.sort(files);
        return files;
    }

    /** The mvhd box's duration in ms, or 0 when the file has none. */
    static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Only the first MiB is read; a header placed later is not found and the length is 0.
            byte[] data = new byte[(int) Math.min(in.length(), 1 << 20)];
            in.readFully(data);
            String text = new String(data, "ISO-8859-1");
            int at = text.indexOf("mvhd");
            if (at < 0) return 0;
            java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(data, at + 4, data.length - at - 4);
            boolean wide = box.get() == 1;
            // Skips the three flag bytes and the creation and modification times, 8 bytes for
            // version 0 and 16 for version 1.
            box.position(box.position() + 3 + (wide ? 16 : 8));
            long scale = box.getInt() & 0xffffffffL;
            long length = wide ? box.getLong() : box.getInt() & 0xffffffffL;
            // For Host.video's header, version 0 with scale 1000 and length 125000 gives 125000 *
            // 1000 / 1000 = 125000 ms; a short or damaged box throws and returns 0 below.
            return scale == 0 ? 0 : length * 1000 / scale;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = {Media._ID, Media.DATA, Media.TITLE, Media.DISPLAY_NAME, Media.BUCKET_DISPLAY_NAME,
                Media.SIZE, Media.DURATION, Media.MIME_TYPE, Media.DATE_ADDED, Media.DATE_MODIFIED, Media.ARTIST,
                Media.ALBUM, Media.RESOLUTION, Media.DESCRIPTION};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : videos()) {
            String name = file.getName();
            String folder = file.getParentFile().getName();
            // The title is the name without its last extension, the folder name fills both bucket
            // and album, and times are in seconds.
            cursor.addRow(new Object[]{id(file), file.getAbsolutePath(), name.replaceFirst("\\.[^.]*$", ""), name,
                    folder, file.length(), duration(file), "video/mp4", file.lastModified() / 1000,
                    file.lastModified() / 1000, "<unknown>", folder, null, null});
        }
        return cursor;
    }

    /** Takes a selection of the form "_id=N". */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Every non-digit is dropped, so "_id=123" gives 123; digits anywhere in the selection are
        // joined into one number.
        long wanted = Long.parseLong(selection.replaceAll("\\D", ""));
        for (File file : videos()) {
            // Returns 1 only when a file with that ID is found and its delete succeeds.
            if (id(file) == wanted && file.delete()) return 1;
        }
        return 0;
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
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
