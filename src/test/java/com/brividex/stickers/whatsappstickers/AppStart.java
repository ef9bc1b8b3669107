package com.brividex.stickers.whatsappstickers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start here: runs the launcher activity in Robolectric, its host on these machines, with
 * the stand-in database's data (stubs/database.json), and prints what the screen shows.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The URI a SimpleDraweeView was given: Fresco submits no request in Robolectric's window. */
    static String imageUri(View draweeView) {
        Matcher m = Pattern.compile("uri=([^,]+)").matcher(String.valueOf(((SimpleDraweeView) draweeView).getController()));
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void start() {
        SoLoader.setInTestMode();
        StickerPackListActivity activity = Robolectric.setupActivity(StickerPackListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView packs = activity.findViewById(R.id.sticker_pack_list);
        for (int i = 0; i < packs.getChildCount(); i++) {
            StickerPackViewHolder row = (StickerPackViewHolder) packs.getChildViewHolder(packs.getChildAt(i));
            System.out.println("Pack: " + row.titleView.getText() + " | " + row.publisherView.getText() + " | "
                    + row.fileSizeView.getText() + " | " + (row.addButton.isClickable() ? "add" : "added"));
            for (int j = 0; j < row.previewImagesList.getChildCount(); j++) {
                System.out.println("  preview: " + imageUri(row.previewImagesList.getChildAt(j)));
            }
        }
        RecyclerView moreApps = activity.findViewById(R.id.rvMA);
        for (int i = 0; i < moreApps.getChildCount(); i++) {
            System.out.println("More apps: " + ((TextView) moreApps.getChildAt(i).findViewById(R.id.tvPL)).getText());
        }
    }
}
