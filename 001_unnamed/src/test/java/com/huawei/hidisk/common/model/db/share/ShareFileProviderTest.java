/*
 * Registers ShareFileProvider under its authority in Robolectric and drives it only through the
 * application's ContentResolver, as app code would. insertQueryAndDelete checks a selected query,
 * a selected delete and then the unselected delete, in order, on the same rows.
 * otherTablesAreRefused checks that a path other than CONTENT_URI's is rejected.
 */
package com.huawei.hidisk.common.model.db.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share records provider: rows go into linkShare.db's shareManager table through the
 * content resolver and come back by query; a delete without selection empties the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFileProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Creating the provider under this authority is what lets the resolver route CONTENT_URI
        // calls to it. Without it, insert and query would find no provider.
        Robolectric.buildContentProvider(ShareFileProvider.class)
                .create("com.huawei.hidisk.filemanager.sharefileprovider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues share(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("shareId", id);
        values.put("name", name);
        // The tests never read viewCount back; rows differ only by shareId and name.
        values.put("viewCount", 3);
        return values;
    }

    private int count(String selection, String[] args) {
        // A null projection asks for every column. The cursor is closed by try-with-resources, and
        // a null cursor would fail here with NullPointerException.
        try (Cursor cursor = resolver.query(ShareFileProvider.CONTENT_URI, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void insertQueryAndDelete() {
        Uri first = resolver.insert(ShareFileProvider.CONTENT_URI, share("s1", "a.txt"));
        assertNotNull(first);
        resolver.insert(ShareFileProvider.CONTENT_URI, share("s2", "b.txt"));
        try (Cursor cursor = resolver.query(ShareFileProvider.CONTENT_URI, new String[] {"name"},
                "shareId = ?", new String[] {"s2"}, null)) {
            cursor.moveToFirst();
            assertEquals("b.txt", cursor.getString(0));
        }
        // delete returns the number of rows removed. Only s1 matches, which leaves s2 for the
        // count below.
        assertEquals(1, resolver.delete(ShareFileProvider.CONTENT_URI, "shareId = ?", new String[] {"s1"}));
        assertEquals(1, count(null, null));
        // Without a selection the table is dropped and made again: one reported, none left.
        assertEquals(1, resolver.delete(ShareFileProvider.CONTENT_URI, null, null));
        assertEquals(0, count(null, null));
    }

    @Test
    public void otherTablesAreRefused() {
        Uri other = Uri.parse("content://com.huawei.hidisk.filemanager.sharefileprovider/other");
        // The authority matches but the path does not, so the provider throws and the exception
        // reaches the test through the resolver.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(other, share("x", "y")));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
    }
}
