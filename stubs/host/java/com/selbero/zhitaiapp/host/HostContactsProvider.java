/*
 * Host stand-in for the phone's Contacts provider (authority "com.android.contacts"), which
 * Robolectric lacks: raw contacts and their data rows in SQLite, the Contacts and Phone views that
 * the app queries, and the inserts that ContactBackupActivity's applyBatch makes (RawContacts, then
 * StructuredName and Phone data rows).
 */
package com.selbero.zhitaiapp.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class HostContactsProvider extends ContentProvider {
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT)");
        String displayName = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '" + NAME + "')";
        String hasPhone = "EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '" + PHONE + "')";
        // Each raw contact is its own contact here, with the same _id as the raw contact, where
        // the real Contacts provider joins raw contacts into contacts that have ids of their own.
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, r._id AS name_raw_contact_id, " + displayName
                + " AS display_name, " + hasPhone + " AS has_phone_number FROM raw_contacts r");
        db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id, d.raw_contact_id AS"
                + " raw_contact_id, d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, d.data3 AS data3, "
                + displayName + " AS display_name, 1 AS has_phone_number FROM data d JOIN raw_contacts r"
                + " ON r._id = d.raw_contact_id WHERE d.mimetype = '" + PHONE + "'");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/data/phones")) return "phones";
        if (path.startsWith("/raw_contacts")) return "raw_contacts";
        if (path.startsWith("/data")) return "data";
        if (path.startsWith("/contacts")) return "contacts";
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (!table.equals("raw_contacts") && !table.equals("data"))
            throw new UnsupportedOperationException("Insert into " + uri);
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, where the real Contacts provider reports a MIME type for its
        // contact and data URIs.
        return null;
    }
}
