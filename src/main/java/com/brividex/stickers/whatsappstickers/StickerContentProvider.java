package com.brividex.stickers.whatsappstickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Read-only provider through which WhatsApp reads the packs of assets/contents.json: their
 * metadata, their stickers and the sticker files themselves.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Must equal the authority the provider is declared under, because the add intent in
     * StickerPackListActivity and the URIs from StickerUris both name it.
     */
    static final String AUTHORITY = "com.brividex.stickers.whatsappstickers.stickercontentprovider";
    /**
     * These three strings are the first path segment of every URI the provider accepts.
     */
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Codes that MATCHER returns. Any URI outside the four patterns gets NO_MATCH and is refused.
     */
    private static final int METADATA_ALL = 1;
    private static final int METADATA_ONE = 2;
    private static final int STICKERS_OF_PACK = 3;
    private static final int STICKER_FILE = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "*" stands for exactly one segment. For example, metadata/2 gives METADATA_ONE and
        // stickers_asset/1/03.webp gives STICKER_FILE, while metadata/2/x matches nothing.
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_ALL);
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_ONE);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_OF_PACK);
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKER_FILE);
    }

    /**
     * The order of these names must match the order of the values in the metadata row built in
     * query. The 13 columns line up one to one with the 13 values there.
     */
    private static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    private List<StickerPack> stickerPacks;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Loads on the first call instead of in onCreate, so contents.json is read only when a client
     * asks. It is synchronized because provider calls can arrive on several binder threads at
     * once. A failed load throws and leaves the field null, so the next query tries again.
     */
    private synchronized List<StickerPack> getStickerPacks() {
        if (stickerPacks == null) {
            stickerPacks = StickerPackLoader.fetchStickerPacks(getContext());
        }
        return stickerPacks;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        // STICKER_FILE is refused here too: file URIs are served only through openAssetFile.
        if (match != METADATA_ALL && match != METADATA_ONE && match != STICKERS_OF_PACK) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        MatrixCursor cursor = new MatrixCursor(match == STICKERS_OF_PACK ? STICKER_COLUMNS : METADATA_COLUMNS);
        for (StickerPack pack : getStickerPacks()) {
            // For METADATA_ONE and STICKERS_OF_PACK, the last segment is compared with the pack
            // identifier. An identifier that no pack has yields an empty cursor, not an error.
            if (match != METADATA_ALL && !pack.identifier.equals(uri.getLastPathSegment())) {
                continue;
            }
            if (match == STICKERS_OF_PACK) {
                for (Sticker sticker : pack.getStickers()) {
                    // Emojis are joined with commas, so ["🌊", "😌"] becomes "🌊,😌".
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            } else {
                // The iOS link is always empty, and the last two columns, WhatsApp caching and
                // animated pack, are always 0.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                        pack.androidPlayStoreLink, "", pack.publisherEmail, pack.publisherWebsite,
                        pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, pack.imageDataVersion, 0, 0});
            }
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Segments are [stickers_asset, identifier, file name], so indexes 1 and 2 form the asset
        // path, for example 1/03.webp.
        List<String> segments = uri.getPathSegments();
        try {
            // openFd works only on assets stored uncompressed. Its IOException, which also covers
            // a missing file, is reported as FileNotFoundException, the type the ContentResolver
            // open calls declare.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException("No sticker file: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider");
    }
}
