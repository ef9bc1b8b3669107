package com.brividex.stickers.whatsappstickers;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Content URIs of sticker files under the app's own StickerContentProvider.
 */
class StickerUris {

    static Uri getStickerUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET).appendPath(identifier).appendPath(fileName).build();
    }
}
