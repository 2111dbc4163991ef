/*
 * Stands in for the media store: every delete is recorded as one string in a shared list and
 * reports one row removed, while query, getType and insert give null and update gives 0.
 */
package com.zenvavia.jams.dravid_downloader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The device's media store, which Robolectric lacks: it records the rows that the app deletes. */
public class MediaStoreRows extends ContentProvider {
    /**
     * Static, so rows add up across tests unless a test clears the list.
     */
    public static final List<String> deleted = new ArrayList<>();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // String.join throws NullPointerException when selectionArgs is null, so a delete without
        // arguments fails here.
        deleted.add(uri + " " + selection + " " + String.join(",", selectionArgs));
        return 1;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
