/*
 * Runs StickerContentProvider through the application's ContentResolver under Robolectric, using
 * the real contents.json and assets. The bundled data has two packs: "1" is Circles by Brividex,
 * and "2" is Squares with three stickers. The tests check the metadata rows for all packs, one
 * pack and an unknown pack; an unknown path; the stickers with their joined emojis; and the
 * byte-for-byte sticker file, including a missing one.
 */
package com.brividex.stickers.whatsappstickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String path) {
        return Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path);
    }

    private Cursor query(String path) {
        return resolver.query(uri(path), null, null, null, null);
    }

    /**
     * getColumnIndexOrThrow fails the test at once if a column name is renamed or dropped.
     */
    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void metadataOfAllPacksOfOneAndOfNone() {
        try (Cursor all = query("metadata")) {
            assertEquals(2, all.getCount());
            all.moveToFirst();
            assertEquals("1", column(all, "sticker_pack_identifier"));
            assertEquals("Circles", column(all, "sticker_pack_name"));
            assertEquals("Brividex", column(all, "sticker_pack_publisher"));
            assertEquals("tray.png", column(all, "sticker_pack_icon"));
            assertEquals("1", column(all, "image_data_version"));
            // The provider stores an Integer 0 in this column. MatrixCursor.getString converts it
            // to "0".
            assertEquals("0", column(all, "animated_sticker_pack"));
        }
        try (Cursor one = query("metadata/2")) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Squares", column(one, "sticker_pack_name"));
        }
        // An identifier that no pack has gives an empty cursor rather than an exception.
        try (Cursor none = query("metadata/9")) {
            assertEquals(0, none.getCount());
        }
        // "packs" matches no pattern, so query throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> query("packs"));
    }

    @Test
    public void stickersOfOnePackWithTheirEmojis() {
        try (Cursor stickers = query("stickers/2")) {
            assertEquals(3, stickers.getCount());
            // Position 1 is the second sticker of pack 2, whose two emojis come back joined with a
            // comma.
            stickers.moveToPosition(1);
            assertEquals("02.webp", column(stickers, "sticker_file_name"));
            assertEquals("🌊,😌", column(stickers, "sticker_emoji"));
        }
    }

    @Test
    public void stickerFileIsTheAssetAndAnUnknownFileFails() throws IOException {
        try (InputStream in = resolver.openInputStream(uri("stickers_asset/1/03.webp"))) {
            // The path is relative, so the test must run from the module root, where
            // src/main/assets lies.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/1/03.webp")), in.readAllBytes());
        }
        // There is no 09.webp in pack 1, so openAssetFile turns the asset error into
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(uri("stickers_asset/1/09.webp")));
    }
}
