/*
 * Host stand-in for the phone's MediaStore provider (authority "media"), which Robolectric lacks. It
 * indexes the files that the host holds in its external storage into an SQLite table with
 * MediaStore's column names, and runs each query's projection, selection, arguments, order, limit
 * and offset against it, as the real provider does for PictureSelector's loaders and MediaLoader.
 */
package com.selbero.zhitaiapp.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import java.io.File;
import java.util.Locale;
import java.util.Map;

public class HostMediaProvider extends ContentProvider {
    private static final Map<String, String> MIME = Map.ofEntries(
            Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"), Map.entry("png", "image/png"),
            Map.entry("gif", "image/gif"), Map.entry("webp", "image/webp"), Map.entry("mp4", "video/mp4"),
            Map.entry("3gp", "video/3gpp"), Map.entry("mkv", "video/x-matroska"), Map.entry("mp3", "audio/mpeg"),
            Map.entry("m4a", "audio/mp4"), Map.entry("wav", "audio/x-wav"), Map.entry("flac", "audio/flac"),
            Map.entry("pdf", "application/pdf"), Map.entry("doc", "application/msword"),
            Map.entry("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            Map.entry("xls", "application/vnd.ms-excel"),
            Map.entry("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            Map.entry("ppt", "application/vnd.ms-powerpoint"),
            Map.entry("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
            Map.entry("zip", "application/zip"), Map.entry("rar", "application/x-rar-compressed"),
            Map.entry("tar", "application/x-tar"), Map.entry("7z", "application/x-7z-compressed"),
            Map.entry("txt", "text/plain"));

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, album TEXT, artist TEXT)");
        return true;
    }

    /** Indexes the external storage again, as the media scanner keeps the real index up to date. */
    private void scan() {
        // Every query empties the table and indexes the files again, so _id numbers start from 1
        // each time and follow the directory listing, while the real provider keeps a row's _id
        // for as long as its file stays.
        db.delete("files", null, null);
        File top = Environment.getExternalStorageDirectory();
        scan(top, top);
    }

    private void scan(File top, File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                scan(top, f);
                continue;
            }
            String name = f.getName();
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            String mime = MIME.getOrDefault(ext, "application/octet-stream");
            File parent = f.getParentFile();
            String relative = top.toURI().relativize(parent.toURI()).getPath();
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            v.put("mime_type", mime);
            v.put("media_type", mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0);
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            v.put("datetaken", f.lastModified());
            // Width, height and orientation are always 0 here, where the real provider reads them
            // from the image or video.
            v.put("width", 0);
            v.put("height", 0);
            v.put("duration", mime.startsWith("audio/") || mime.startsWith("video/") ? duration(f) : 0);
            v.put("orientation", 0);
            v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            v.put("bucket_display_name", parent.getName());
            v.put("relative_path", relative);
            v.put("album", parent.getName());
            // Artist is always empty here, where the real provider takes it from the audio file's
            // tags.
            v.put("artist", "");
            db.insert("files", null, v);
        }
    }

    /** The duration in ms that the file's metadata gives, as the media scanner reads it; 0 when it has none. */
    private static long duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The media type that a content://media/external/{images,video,audio}/media URI stands for. */
    private static String typeOf(Uri uri) {
        String p = uri.getPath() == null ? "" : uri.getPath();
        if (p.contains("/images/")) return "1";
        if (p.contains("/audio/")) return "2";
        if (p.contains("/video/")) return "3";
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) args = Bundle.EMPTY;
        String selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] selectionArgs = args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (order == null && args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS))
            order = ContentResolver.createSqlSortClause(args);
        String limit = null;
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = String.valueOf(args.getInt(ContentResolver.QUERY_ARG_LIMIT));
            if (args.containsKey(ContentResolver.QUERY_ARG_OFFSET))
                limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + limit;
        }
        return query(uri, projection, selection, selectionArgs, order, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, (String) null);
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        scan();
        String type = typeOf(uri);
        if (type != null) {
            selection = "media_type = " + type + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
        }
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            selection = "_id = " + id + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
        }
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null, where MediaStore gives the MIME type of the item or directory.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert returns null, and delete and update report 0 rows, so nothing the app writes
        // through MediaStore reaches this index, unlike the real provider.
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
