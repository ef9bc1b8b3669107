/*
 * Binds StickerPack rows for a RecyclerView: publisher, total size, name, up to previewCount
 * preview images spread across the row, and an add button that reflects the whitelisted flag.
 * Tapping a row may first show an ad, then opens StickerPackDetailsActivity with the pack as a
 * Parcelable extra. The constructor starts a live read of "adshowflag/sfw" under the "examplelabs"
 * database node, and an AdManager is created only when that value is "1". setPreviewCount rebinds
 * every row when the count changes.
 */
package com.brividex.stickers.whatsappstickers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brividex.stickers.whatsappstickers.ads.AdManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackViewHolder> {

    public interface AddButtonListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    /**
     * Built during field initialization, before the constructor body calls loadAdConfig.
     */
    DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference("examplelabs");
    String adFlag = "0";
    /**
     * Stays null until the database reports the flag "1"; openStickerPackDetails skips the ad
     * while it is null.
     */
    AdManager adManager = null;

    private List<StickerPack> stickerPacks;
    private final AddButtonListener addButtonListener;
    Context context;

    StickerPackListAdapter(List<StickerPack> stickerPacks, AddButtonListener addButtonListener, Context context) {
        this.stickerPacks = stickerPacks;
        this.addButtonListener = addButtonListener;
        this.context = context;
        loadAdConfig();
    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices use
     * setBackgroundDrawable.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Holders are recycled, so both branches set the image, the click listener and the background.
     * Without that, a previous pack's button state would remain.
     */
    private void updateAddButton(ImageView addButton, final StickerPack stickerPack) {
        if (stickerPack.isWhitelisted()) {
            addButton.setImageResource(R.drawable.sticker_3rdparty_added);
            // setOnClickListener makes a view clickable, so clickable is cleared after it.
            addButton.setOnClickListener(null);
            addButton.setClickable(false);
            setBackgroundCompat(addButton, null);
        } else {
            addButton.setImageResource(R.drawable.sticker_3rdparty_add);
            addButton.setOnClickListener(v -> handleAddClick(stickerPack, v));
            final TypedValue value = new TypedValue();
            // Resolves the theme's selectable background so the button shows touch feedback; only
            // its resource id is used.
            addButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            addButton.setBackgroundResource(value.resourceId);
        }
    }

    private void handleAddClick(StickerPack stickerPack, View view) {
        // Forwards the pack to the listener given at construction; the clicked view is not used.
        addButtonListener.onAddButtonClicked(stickerPack);
    }

    private void openStickerPackDetails(StickerPack stickerPack, View v) {
        // The ad is requested before the details screen starts.
        if (adManager != null)
            adManager.showAd();
        Intent intent = new Intent(v.getContext(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        // The pack is carried as a Parcelable, flattened by StickerPack.writeToParcel.
        intent.putExtra("sticker_pack", stickerPack);
        v.getContext().startActivity(intent);
    }

    private void loadAdConfig() {
        // Fires with the current value and again on each change. Each "1" creates a new AdManager,
        // and a later non-"1" value leaves the existing one in place.
        databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Yields null when either child is missing.
                adFlag = dataSnapshot.child("adshowflag").child("sfw").getValue(String.class);
                assert adFlag != null;
                // Only the exact string "1" creates the AdManager; any other value, or none, leaves
                // ads off.
                if ("1".equals(adFlag))
                    adManager = new AdManager(context);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to refresh.
     */
    public void setStickerPacks(List<StickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    @Override
    public void onBindViewHolder(StickerPackViewHolder holder, int position) {
        final StickerPack stickerPack = stickerPacks.get(position);
        // Taken from the row's view, which hides the context field inside this method.
        final Context context = holder.publisherView.getContext();
        holder.publisherView.setText(stickerPack.publisher);
        holder.fileSizeView.setText(Formatter.formatShortFileSize(context, stickerPack.getTotalSize()));
        holder.titleView.setText(stickerPack.name);
        holder.rootView.setOnClickListener(v -> openStickerPackDetails(stickerPack, v));
        // A recycled row still holds the previous pack's previews, so they are removed before new
        // ones are added.
        holder.previewImagesList.removeAllViews();
        // Limited to the number of stickers: with previewCount 4 and 3 stickers, 3 images are
        // shown.
        int numberOfPreviewImages = Math.min(previewCount, stickerPack.getStickers().size());
        for (int index = 0; index < numberOfPreviewImages; index++) {
            SimpleDraweeView imageItem = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.sticker_pack_list_item_image, holder.previewImagesList, false);
            imageItem.setImageURI(StickerUris.getStickerUri(stickerPack.identifier, stickerPack.getStickers().get(index).imageFileName));

            // spread the preview images evenly across the row width
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageItem.getLayoutParams();
            // The space left after previewCount images is divided among previewCount - 1 gaps, so
            // previewCount must be at least 2 here. For example, width 1000, image size 200 and
            // previewCount 4 give (1000 - 800) / 3 = 66, minus the existing left and right
            // margins.
            int margin = (holder.previewImagesList.getMeasuredWidth() - previewCount * (holder.previewImagesList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size))) / (previewCount - 1) - lp.leftMargin - lp.rightMargin;
            // The last image gets no extra margin, so space goes only between images. A
            // non-positive result, such as when the row is unmeasured and has width 0, keeps the
            // layout's own margins.
            if ((index != numberOfPreviewImages - 1) && (margin > 0)) {
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin + margin, lp.bottomMargin);
                imageItem.setLayoutParams(lp);
            }

            holder.previewImagesList.addView(imageItem);
        }
        // Run on every bind because recycled rows carry the previous pack's button state.
        updateAddButton(holder.addButton, stickerPack);
    }

    @Override
    public StickerPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.sticker_packs_list_item, parent, false);
        return new StickerPackViewHolder(rootView);
    }

    /**
     * Rebinds only when the count actually changes, so repeated calls with the same value cost
     * nothing.
     */
    void setPreviewCount(int previewCount) {
        if (this.previewCount != previewCount) {
            this.previewCount = previewCount;
            notifyDataSetChanged();
        }
    }

    /**
     * 0 until setPreviewCount runs, so no previews are drawn before then.
     */
    private int previewCount;

}
