/*
 * Holds the views of one sticker pack row, looked up once when the row is created.
 * StickerPackListAdapter can then bind each pack without repeating findViewById.
 */
package com.brividex.stickers.whatsappstickers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StickerPackViewHolder extends RecyclerView.ViewHolder {

    View rootView;
    TextView titleView;
    TextView publisherView;
    TextView fileSizeView;
    ImageView addButton;
    /**
     * The container that StickerPackListAdapter empties and refills with preview images on every
     * bind.
     */
    LinearLayout previewImagesList;

    /**
     * The lookups depend on the ids in sticker_packs_list_item, the layout the adapter inflates
     * for each row.
     */
    StickerPackViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        titleView = rootView.findViewById(R.id.sticker_pack_title);
        publisherView = rootView.findViewById(R.id.sticker_pack_publisher);
        fileSizeView = rootView.findViewById(R.id.sticker_pack_filesize);
        addButton = rootView.findViewById(R.id.add_button_on_list);
        previewImagesList = rootView.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
