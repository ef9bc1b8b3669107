/*
 * Starts StickerPackListActivity under Robolectric with a temporary database JSON file written for
 * each start. The tests check the pack rows and their sizes and previews, and the WhatsApp add
 * intent and its result handling. They also check the "Ad" toast and the details screen opened by
 * a tap, the more-apps grid and its store links, and the back-press dialog. Main-looper tasks,
 * where database results arrive, are run by idle() after each step that posts work.
 */
package com.brividex.stickers.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {

    /**
     * This is the inner body of a JSON object. start wraps it in braces, with the optional ad flag
     * in front. Each node holds three entries.
     */
    private static final String APPS = """
            "BackMenu": {"b1": {"title": "B1", "appLink": "app.b1"}, "b2": {"title": "B2", "appLink": "app.b2"},
                         "b3": {"title": "B3", "appLink": "app.b3"}},
            "MoreApps": {"m1": {"title": "M1", "appLink": "app.m1"}, "m2": {"title": "M2", "appLink": "app.m2"},
                         "m3": {"title": "M3", "appLink": "app.m3"}}""";

    private StickerPackListActivity activity;

    @Before
    public void setUp() throws IOException {
        // Runs before the first start, because onCreate initializes Fresco.
        SoLoader.setInTestMode();
        start("1");
    }

    private void start(String adFlag) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // A non-null flag prefixes "examplelabs": {"adshowflag": {"sfw": "<flag>"}}. A null flag
        // leaves the key out entirely, so start("0") and start(null) test different JSON.
        String flag = adFlag == null ? "" : "\"examplelabs\": {\"adshowflag\": {\"sfw\": \"" + adFlag + "\"}}, ";
        Files.write(file.toPath(), ("{" + flag + APPS + "}").getBytes(StandardCharsets.UTF_8));
        // DatabaseReference reads this property whenever a listener's posted task runs. Setting it
        // before the activity starts makes every database read use this file.
        System.setProperty("database.file", file.getPath());
        activity = Robolectric.setupActivity(StickerPackListActivity.class);
        // Delivers the posted database snapshots, so the more-apps grid is filled before any test
        // inspects it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerPackViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        // This returns null for a row that is not laid out. Both packs must fit on screen for
        // row(0) and row(1) to work.
        return (StickerPackViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView list, int position, int textId) {
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    private static String stickerUri(String identifier, int number) {
        return "content://" + StickerContentProvider.AUTHORITY + "/stickers_asset/" + identifier + "/0" + number + ".webp";
    }

    private static void assertAddButton(StickerPackViewHolder row, boolean added) {
        // The added state is checked two ways: the drawable's resource id and the button no longer
        // being clickable.
        assertEquals(added ? R.drawable.sticker_3rdparty_added : R.drawable.sticker_3rdparty_add,
                shadowOf(row.addButton.getDrawable()).getCreatedFromResId());
        assertEquals(!added, row.addButton.isClickable());
    }

    @Test
    public void listShowsEachPackWithItsTrueSizeAndPreviews() {
        // Each entry is identifier, name, publisher and sticker count. The stickers are named
        // 01.webp up to the count.
        String[][] packs = {{"1", "Circles", "Brividex", "5"}, {"2", "Squares", "Brividex Studio", "3"}};
        for (int i = 0; i < packs.length; i++) {
            StickerPackViewHolder row = row(i);
            assertEquals(packs[i][1], row.titleView.getText().toString());
            assertEquals(packs[i][2], row.publisherView.getText().toString());
            long size = 0;
            for (int n = 1; n <= Integer.parseInt(packs[i][3]); n++) {
                // Summing the file lengths on disk matches the loader, which takes each size from
                // the asset descriptor's length.
                size += new File("src/main/assets/" + packs[i][0] + "/0" + n + ".webp").length();
            }
            assertEquals(Formatter.formatShortFileSize(activity, size), row.fileSizeView.getText().toString());
            // Pack 1 has 5 stickers, so it shows min(4, 5) = 4 previews. Pack 2 shows min(4, 3) =
            // 3.
            int previews = Math.min(StickerPackListActivity.PREVIEW_COUNT, Integer.parseInt(packs[i][3]));
            assertEquals(previews, row.previewImagesList.getChildCount());
            for (int n = 0; n < previews; n++) {
                assertEquals(stickerUri(packs[i][0], n + 1), AppStart.imageUri(row.previewImagesList.getChildAt(n)));
            }
            assertAddButton(row, false);
        }
    }

    @Test
    public void addSendsTheIntentToWhatsAppAndOnlyOkMarksThePackAdded() {
        row(1).addButton.performClick();
        // This takes the intent off the shadow's queue, so the later call at the second click
        // returns the new intent.
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals("2", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Squares", sent.intent.getStringExtra("sticker_pack_name"));

        // A cancelled reply must leave the pack unadded.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertAddButton(row(1), false);

        row(1).addButton.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertAddButton(row(1), true);
        // Only the pack whose click started the request is marked. Row 0 keeps its add button.
        assertAddButton(row(0), false);
    }

    @Test
    public void tappingAPackShowsTheAdThenItsDetails() {
        row(1).rootView.performClick();
        // The flag written by setUp is "1", so the tap shows the toast first.
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Sending the intent through a Parcel makes the StickerPack extra go through its
        // Parcelable write and read, as it would when crossing processes.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();

        assertEquals("Squares", details.getTitle().toString());
        assertEquals("Brividex Studio", ((TextView) details.findViewById(R.id.sticker_pack_details_publisher)).getText().toString());
        ViewGroup images = details.findViewById(R.id.sticker_pack_details_images);
        assertEquals(3, images.getChildCount());
        for (int n = 0; n < 3; n++) {
            assertEquals(stickerUri("2", n + 1), AppStart.imageUri(images.getChildAt(n)));
        }
        // The list must set "show_up_button", since the details screen hides Up by default.
        assertTrue((details.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The parent comes from the manifest, which is why Up leads back to the list.
        assertEquals(StickerPackListActivity.class.getName(), details.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void noAdWhenTheFlagIsNotOneOrMissing() throws IOException {
        for (String adFlag : new String[] {"0", null}) {
            // Each pass restarts the activity on a new file, one with "sfw" set to "0" and one
            // with no flag at all.
            start(adFlag);
            row(0).rootView.performClick();
            assertNull(ShadowToast.getLatestToast());
            assertEquals(StickerPackDetailsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreAppsShowsEntriesInReverseOrderAndOpensTheirStorePage() {
        // The snapshot yields m1, m2 and m3 in key order, and the grid is expected to show them
        // reversed as M3, M2 and M1.
        RecyclerView grid = activity.findViewById(R.id.rvMA);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("M" + (3 - i), text(grid, i, R.id.tvPL));
        }
        grid.getChildAt(0).performClick();
        assertEquals("market://details?id=app.m3", shadowOf(activity).getNextStartedActivity().getDataString());

        // Where nothing handles market:, the web store page opens.
        String webPage = "https://play.google.com/store/apps/details?id=app.m2";
        // Only the web URL gets a handler. With checkActivities(true), starting the market: intent
        // for M2 then fails as unresolvable, and the grid falls back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals(webPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backPressDialogListsColouredEntriesAndOnlyYesLeaves() {
        activity.onBackPressed();
        idle();
        BackPressDialogFragment dialog = (BackPressDialogFragment) activity.getFragmentManager().findFragmentByTag("back_press");
        // The second idle runs tasks queued while the first one showed the dialog, so its list is
        // filled before the cards are counted.
        idle();
        RecyclerView cards = dialog.recyclerView;
        // The back menu holds b1, b2 and b3, and the dialog shows them reversed as B3, B2 and B1.
        // Card i has colour index i.
        assertEquals(3, cards.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("B" + (3 - i), text(cards, i, R.id.appDtv1));
            assertCardColour(cards.getChildAt(i), i);
        }
        // Each bind takes the next colour, all eight in turn, then wraps.
        AppDialogAdapter.AppDialogViewHolder holder = dialog.adapter.createViewHolder(cards, 0);
        // The three visible cards used binds 0 to 2, so this holder continues from bind 3. For
        // example, bind 8 reaches index 8 % 8 = 0 again.
        for (int bind = 3; bind < 10; bind++) {
            dialog.adapter.bindViewHolder(holder, 0);
            assertCardColour(holder.itemView, bind % AppDialogAdapter.cardColors.length);
        }

        // Card 2 is B1, whose appLink is app.b1.
        cards.getChildAt(2).performClick();
        assertEquals("market://details?id=app.b1", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.cancelButton.performClick();
        idle();
        // Cancel only dismisses the dialog, and the activity keeps running.
        assertFalse(dialog.isAdded());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        ((BackPressDialogFragment) activity.getFragmentManager().findFragmentByTag("back_press")).yesButton.performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertCardColour(android.view.View card, int colourIndex) {
        // The hex strings in the colour table are parsed and compared with the CardView's default
        // background colour.
        assertEquals(android.graphics.Color.parseColor(AppDialogAdapter.cardColors[colourIndex]),
                ((android.support.v7.widget.CardView) card).getCardBackgroundColor().getDefaultColor());
    }
}
