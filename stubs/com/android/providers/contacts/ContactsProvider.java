/*
 * Stand-in for the host's contacts provider (authority com.android.contacts), which neither
 * Robolectric nor any registry here has: a small SQLite store answering the queries the app makes.
 * Rows go in through insert; tests and runs register it with Robolectric.setupContentProvider.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private static final int CONTACTS = 0, CONTACT = 1, PHOTO = 2, RAW_CONTACTS = 3, DATA = 4, PHONES = 5, EMAILS = 6;
    /** The table or view each match code reads. */
    private static final String[] TABLES = {"contacts", "contact_view", null, "raw_contacts", "data", "phones", "emails"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", PHOTO);
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "data/emails", EMAILS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case UriMatcher.NO_MATCH:
                return null;
            case CONTACT:
                return db.query(TABLES[match], projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            case PHOTO:
                return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ? AND photo IS NOT NULL", new String[]{uri.getPathSegments().get(1)});
            default:
                return db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    /**
     * contacts takes display_name and photo; data, data/phones and data/emails take contact_id and
     * the data columns, and each such row raises its contact's version, as an edit does.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        values = new ContentValues(values);
        if (match == PHONES) {
            values.put("mimetype", PHONE);
        } else if (match == EMAILS) {
            values.put("mimetype", EMAIL);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // This stub accepts inserts on the aggregate contacts URI and creates a contact row,
        // whereas the platform's contacts provider refuses inserts there.
        long id = db.insert(match == CONTACTS ? "contacts" : "data", null, values);
        if (match != CONTACTS) {
            db.execSQL("UPDATE contacts SET version = version + 1 WHERE _id = ?", new Object[]{values.getAsLong("contact_id")});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * This stub changes no row and returns 0, unlike the platform's contacts provider, which
     * applies updates.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * This stub deletes nothing and returns 0, unlike the platform provider.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * This stub gives null for every URI, whereas the platform provider reports a MIME type for
     * the contact URIs it knows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, version INTEGER NOT NULL DEFAULT 1, photo BLOB)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data5 INTEGER, is_super_primary INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE VIEW contact_view AS SELECT _id, display_name, (SELECT COUNT(*) FROM data WHERE contact_id = contacts._id AND mimetype = '" + PHONE + "') > 0 AS has_phone_number FROM contacts");
            db.execSQL("CREATE VIEW raw_contacts AS SELECT _id, _id AS contact_id, version FROM contacts");
            db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + PHONE + "'");
            db.execSQL("CREATE VIEW emails AS SELECT * FROM data WHERE mimetype = '" + EMAIL + "'");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
