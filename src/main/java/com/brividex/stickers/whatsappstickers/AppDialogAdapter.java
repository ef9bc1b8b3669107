/*
 * Shows a list of BackMenuModel entries as cards, each with a title and an image loaded from a URL
 * by the shared Universal Image Loader singleton. Taps on a row go to the optional
 * ItemClickListener with the row's current adapter position. Card colours come from a fixed
 * palette and rotate on every bind call, so a row's colour follows bind order, not its position.
 */
package com.brividex.stickers.whatsappstickers;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

class AppDialogAdapter extends RecyclerView.Adapter<AppDialogAdapter.AppDialogViewHolder> {


    /**
     * Hex colour strings given to Color.parseColor, which needs the leading '#'.
     */
    public static String[] cardColors = {"#00adff", "#00fa9a", "#00ffff", "#c0db4c", "#ff69b4", "#ffa500", "#b4eeb4", "#a0db8e"};

    ItemClickListener listener;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Palette index shared by all rows. It advances once per bind, so the same row can get a
     * different colour each time it is scrolled back into view.
     */
    int colorIndex = 0;

    Context context;
    ArrayList<BackMenuModel> apps;


    public AppDialogAdapter(Context context, ArrayList<BackMenuModel> apps) {
        this.context = context;
        this.apps = apps;
        // The ImageLoader singleton must be initialized before displayImage is called in
        // onBindViewHolder, so it is done here, before any row can be bound.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.context);
        imageLoader.init(config);
    }

    @Override
    public int getItemCount() {

        return apps.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public void onBindViewHolder(AppDialogViewHolder appDialogViewHolder, int position) {

        appDialogViewHolder.cardView.setCardBackgroundColor(Color.parseColor(cardColors[colorIndex]));
        // Wraps around the palette: with eight colours, index 7 becomes (7 + 1) % 8 = 0.
        colorIndex = (colorIndex + 1) % cardColors.length;

        appDialogViewHolder.titleView.setText(apps.get(position).getTitle());
        // Loads the image asynchronously from the model's URL into this row's ImageView.
        imageLoader.displayImage(apps.get(position).getImgLink(), appDialogViewHolder.imageView);

    }

    @Override
    public AppDialogViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.app_dialo_rv_row, viewGroup, false);
        return new AppDialogViewHolder(v);
    }

    class AppDialogViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        CardView cardView;

        public AppDialogViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv1);
            titleView = itemView.findViewById(R.id.appDtv1);
            cardView = itemView.findViewById(R.id.CVApp1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the position stays correct
                        // after the list changes. The listener then indexes the same list with it.
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
