/*
 * Launcher screen that lists the packs from StickerPackLoader and sends a pack to WhatsApp when
 * its add button is tapped. Only a RESULT_OK reply marks that pack as added in the list. The
 * more-apps fragment fills the area under the list, and pressing back opens a dialog instead of
 * closing the screen.
 */
package com.brividex.stickers.whatsappstickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Launcher screen: the sticker packs with their add buttons, and the more-apps grid below them.
 * Back shows the back-press dialog instead of leaving.
 */
public class StickerPackListActivity extends Activity implements StickerPackListAdapter.AddButtonListener {

    static final int ADD_PACK = 200;
    static final int PREVIEW_COUNT = 4;

    StickerPackListAdapter adapter;
    private StickerPack packBeingAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the inflated layouts hold Fresco's
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_sticker_pack_list);
        RecyclerView packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        // This pack list is loaded separately from the provider's cached one. Whitelisting a pack
        // here changes only the adapter's objects.
        adapter = new StickerPackListAdapter(StickerPackLoader.fetchStickerPacks(this), this, this);
        adapter.setPreviewCount(PREVIEW_COUNT);
        packList.setAdapter(adapter);
        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // would show a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.more_apps, new MoreAppsFragment()).commit();
        }
    }

    @Override
    public void onAddButtonClicked(StickerPack stickerPack) {
        // Remembered because the result intent carries no pack. The field is null after the
        // activity is recreated, and onActivityResult then ignores the reply.
        packBeingAdded = stickerPack;
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPack.name);
        startActivityForResult(intent, ADD_PACK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK && resultCode == RESULT_OK && packBeingAdded != null) {
            packBeingAdded.setWhitelisted(true);
            // Rebinds every row, so the added pack's button switches to its added state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        new BackPressDialogFragment().show(getFragmentManager(), "back_press");
    }
}
