/*
 * Builds the StickerPack list from assets/contents.json, reading every pack and its stickers and
 * emojis in file order. Each sticker's size is taken from its asset's descriptor length before the
 * sticker list is handed to the pack. Any unreadable asset or missing required key fails the whole
 * load with IllegalStateException, so no partial list is ever returned.
 */
package com.brividex.stickers.whatsappstickers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the sticker packs of assets/contents.json, for the list screen and the content provider.
 * Each sticker's size is its file's byte count in assets/<identifier>/, set before setStickers
 * sums them.
 */
class StickerPackLoader {

    static List<StickerPack> fetchStickerPacks(Context context) {
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open("contents.json")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONObject contents = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray packsJson = contents.getJSONArray("sticker_packs");
            List<StickerPack> stickerPacks = new ArrayList<>();
            for (int i = 0; i < packsJson.length(); i++) {
                JSONObject packJson = packsJson.getJSONObject(i);
                // getString fails on a missing identifier, name, publisher or tray image. The four
                // optional links use optString and become "" when absent.
                StickerPack stickerPack = new StickerPack(packJson.getString("identifier"), packJson.getString("name"),
                        packJson.getString("publisher"), packJson.getString("tray_image_file"),
                        packJson.optString("publisher_email"), packJson.optString("publisher_website"),
                        packJson.optString("privacy_policy_website"), packJson.optString("license_agreement_website"));
                // Read from the top-level object, not from the pack, so every pack gets the same
                // store link.
                stickerPack.setAndroidPlayStoreLink(contents.optString("android_play_store_link"));
                stickerPack.setImageDataVersion(packJson.getString("image_data_version"));
                JSONArray stickersJson = packJson.getJSONArray("stickers");
                List<Sticker> stickers = new ArrayList<>();
                for (int j = 0; j < stickersJson.length(); j++) {
                    JSONObject stickerJson = stickersJson.getJSONObject(j);
                    JSONArray emojisJson = stickerJson.getJSONArray("emojis");
                    List<String> emojis = new ArrayList<>();
                    for (int k = 0; k < emojisJson.length(); k++) {
                        emojis.add(emojisJson.getString(k));
                    }
                    Sticker sticker = new Sticker(stickerJson.getString("image_file"), emojis);
                    // The path is assets/<identifier>/<image_file>, for example 1/03.webp, the
                    // same path the provider opens. A missing file throws IOException and aborts
                    // the load. The descriptor is closed after its length is read.
                    try (AssetFileDescriptor fd = assets.openFd(stickerPack.identifier + "/" + sticker.imageFileName)) {
                        sticker.setSize(fd.getLength());
                    }
                    stickers.add(sticker);
                }
                // Called only after every size is set, since setStickers sums them.
                stickerPack.setStickers(stickers);
                stickerPacks.add(stickerPack);
            }
            return stickerPacks;
        } catch (IOException | JSONException e) {
            // Wraps both failure kinds so callers need no checked exceptions.
            throw new IllegalStateException("Could not read contents.json", e);
        }
    }
}
