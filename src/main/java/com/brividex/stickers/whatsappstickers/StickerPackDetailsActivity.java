/*
 * Shows one pack taken from the launching intent's "sticker_pack" extra, which must be present.
 * The pack name becomes the title, the publisher goes in the text view, and one image per sticker
 * is loaded through the provider's sticker-file URIs.
 */
package com.brividex.stickers.whatsappstickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows one sticker pack: its name as the title, its publisher and every sticker. Up returns to
 * the list, its parent in the manifest.
 */
public class StickerPackDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        StickerPack stickerPack = getIntent().getParcelableExtra("sticker_pack");
        // Up is shown only when the caller sets "show_up_button". Without the extra it stays
        // hidden.
        getActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        setTitle(stickerPack.name);
        ((TextView) findViewById(R.id.sticker_pack_details_publisher)).setText(stickerPack.publisher);
        ViewGroup images = findViewById(R.id.sticker_pack_details_images);
        for (Sticker sticker : stickerPack.getStickers()) {
            // The inflate call is given the container so the item gets that container's layout
            // params, but it is not attached there, so addView below adds it exactly once.
            SimpleDraweeView image = (SimpleDraweeView) getLayoutInflater().inflate(R.layout.sticker_pack_list_item_image, images, false);
            image.setImageURI(StickerUris.getStickerUri(stickerPack.identifier, sticker.imageFileName));
            images.addView(image);
        }
    }
}
