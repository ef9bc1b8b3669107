/*
 * Shows a list of BackMenuModel entries as rows inflated from row_moreapp, each with a title and
 * an image loaded from a URL by the shared Universal Image Loader singleton. Taps on a row go to
 * the optional ItemClickListener with the row's current adapter position. The list is owned by the
 * caller, and this adapter only reads from it.
 */
package com.brividex.stickers.whatsappstickers;

import android.content.Context;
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

class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {


    public static String[] cardColors = {"#00adff", "#00fa9a", "#00ffff", "#c0db4c", "#ff69b4", "#ffa500", "#b4eeb4", "#a0db8e"};

    ItemClickListener listener;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int colorIndex = 0;

    Context context;
    ArrayList<BackMenuModel> apps;

    public MoreAppsAdapter(Context context, ArrayList<BackMenuModel> apps) {
        this.context = context;
        this.apps = apps;
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.context);
        // Initializes the ImageLoader singleton so displayImage can be called in onBindViewHolder.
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
    public void onBindViewHolder(MoreAppsViewHolder moreAppsViewHolder, int position) {

        moreAppsViewHolder.titleView.setText(apps.get(position).getTitle());
        // Loads the image asynchronously from the model's URL into the row's ImageView.
        imageLoader.displayImage(apps.get(position).getImgLink(), moreAppsViewHolder.imageView);

    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.row_moreapp, viewGroup, false);
        return new MoreAppsViewHolder(v);
    }

    class MoreAppsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        CardView cardView;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPL);
            titleView = itemView.findViewById(R.id.tvPL);
            cardView = itemView.findViewById(R.id.moreCV2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time, so it reflects any changes to the
                        // list made after the row was bound.
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
