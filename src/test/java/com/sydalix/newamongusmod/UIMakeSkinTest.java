/*
 * Tests the skin maker. Seven tabs each choose a layer. A six-column grid lists that layer's
 * icons, and tapping an icon redraws the preview with it on the current layer. The tests also
 * cover combining bitmaps directly, saving the preview to the media store after a Dexter
 * permission request, sharing, and back. What the preview contains is read from Robolectric's
 * bitmap description, which records each drawable drawn into it, not from pixels.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.sydalix.newamongusmod.a.RecyclerAdapter;
import com.sydalix.newamongusmod.ui.UIMakeSkin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIMakeSkinTest {
    /**
     * TABS, TITLES and ARRAYS are parallel arrays. Index i gives a tab button, the title it must
     * show and the string array naming its icons.
     */
    private static final int[] TABS = {R.id.btn_bg, R.id.btn_character, R.id.btn_backspack, R.id.btn_hats,
            R.id.btn_bottom, R.id.btn_pets, R.id.btn_sign};
    private static final int[] TITLES = {R.string.txt_bg_skin, R.string.txt_character_skin, R.string.txt_backpack_skin,
            R.string.txt_hat_skin, R.string.txt_bottom_skin, R.string.txt_pet_skin, R.string.txt_sign_skin};
    private static final int[] ARRAYS = {R.array.backgrounds, R.array.characters, R.array.backpacks, R.array.hats,
            R.array.bottoms, R.array.pets, R.array.signs};

    private final UIMakeSkin skin = Robolectric.buildActivity(UIMakeSkin.class).setup().get();
    /**
     * The grid is taken from the same activity instance that this test method builds.
     */
    private final RecyclerView grid = skin.findViewById(R.id.recy_list_item);

    /**
     * Assumes the preview holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) skin.findViewById(R.id.img_result)).getDrawable()).getBitmap();
    }

    /** The drawables drawn into a bitmap, bottom first, as Robolectric's legacy canvas records them. */
    private static String[] layers(Bitmap bitmap) {
        List<String> names = new ArrayList<>();
        // Each line naming a drawable resource contributes the text after ":drawable/"; for
        // example, a line ending ":drawable/hats_1" gives "hats_1". Other lines are skipped.
        for (String line : shadowOf(bitmap).getDescription().split("\n")) {
            if (line.contains(":drawable/")) {
                names.add(line.substring(line.indexOf(":drawable/") + ":drawable/".length()));
            }
        }
        return names.toArray(new String[0]);
    }

    private int drawableOf(View view) {
        // An ImageView is judged by its drawable and any other view by its background, comparing
        // the resource id each was created from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private void tapIcon(int position) {
        // Idling lets the RecyclerView finish layout; before that,
        // findViewHolderForAdapterPosition can return null for unbound rows.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void eachTabHighlightsItselfSetsItsTitleAndFillsItsGrid() {
        // Before any tap, the preview holds background_11 and the first icon of every other layer,
        // and the background tab starts highlighted.
        assertArrayEquals(new String[]{"background_11", "base", "backpacks_0", "hats_0", "bottoms_0", "pets_0", "signs_0"}, layers(preview()));
        assertEquals(R.drawable.bg_selected, drawableOf(skin.findViewById(R.id.btn_bg)));

        for (int tab = 0; tab < TABS.length; tab++) {
            skin.findViewById(TABS[tab]).performClick();
            // After each click, exactly one tab carries bg_selected: the one just clicked.
            for (int other = 0; other < TABS.length; other++) {
                assertEquals(other == tab ? R.drawable.bg_selected : R.drawable.bg_no_selected, drawableOf(skin.findViewById(TABS[other])));
            }
            assertEquals(skin.getString(TITLES[tab]), ((TextView) skin.findViewById(R.id.txt_title)).getText().toString());
            assertEquals(RecyclerAdapter.class, grid.getAdapter().getClass());
            // Every tab reuses a RecyclerAdapter on a grid with 6 columns.
            assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            String[] icons = skin.getResources().getStringArray(ARRAYS[tab]);
            assertEquals(icons.length, grid.getAdapter().getItemCount());
            // Rows are bound only after the looper runs, so idle before reading them.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < icons.length; i++) {
                View icon = grid.findViewHolderForAdapterPosition(i).itemView;
                // Each row shows the drawable named at the same index of the tab's array, resolved
                // by getIdentifier just as the adapter does.
                assertEquals(skin.getResources().getIdentifier(icons[i], "drawable", skin.getPackageName()), drawableOf(icon));
            }
        }
    }

    @Test
    public void tappingAnIconPutsItOnTheCurrentLayerAndKeepsTheOthers() {
        // Worked case: hats then icon 1 gives hats_1. Then backgrounds and icon 0 give
        // background_10, while hats_1 survives the tab change and the other layers keep their
        // first icons.
        skin.findViewById(R.id.btn_hats).performClick();
        tapIcon(1);
        skin.findViewById(R.id.btn_bg).performClick();
        tapIcon(0);
        assertArrayEquals(new String[]{"background_10", "base", "backpacks_0", "hats_1", "bottoms_0", "pets_0", "signs_0"}, layers(preview()));

        Bitmap before = preview();
        // The assertion message treats 5 as out of range here; the very same Bitmap object must
        // remain, with no redraw.
        skin.sendpathIMG(5);
        assertSame("a position out of range leaves the preview as it was", before, preview());
    }

    @Test
    public void combinedBitmapTakesTheBackgroundsSizeAndNeedsABackground() {
        Bitmap small = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap large = BitmapFactory.decodeResource(skin.getResources(), R.drawable.background_10);
        // The result takes its size from the first argument, 10 by 20, though every other layer is
        // larger.
        Bitmap combined = skin.getCombinedBitmap(small, large, large, large, large, large, large);
        assertEquals(10, combined.getWidth());
        assertEquals(20, combined.getHeight());
        // Without a background bitmap the result is null.
        assertNull(skin.getCombinedBitmap(null, large, large, large, large, large, large));
    }

    /**
     * Returns the first media-store insert made after a download click, or null when nothing was
     * inserted.
     */
    private ShadowContentResolver.InsertStatement saveWith(boolean granted) {
        if (granted) {
            // Permissions are granted beforehand, so the request started by the click is answered
            // as granted.
            shadowOf(skin.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        skin.findViewById(R.id.btn_download).performClick();
        // The click starts Dexter's activity, which must be built by hand because Robolectric does
        // not launch started activities.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(skin).getNextStartedActivity()).setup().get();
        // Runs the posted callbacks, so the permission result, the save and its toast all happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        if (!granted) {
            // For the refused case, the pending request is answered with PERMISSION_DENIED for
            // every permission it asked for.
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            int[] denied = new int[request.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(skin.getContentResolver()).getInsertStatements();
        return inserts.isEmpty() ? null : inserts.get(0);
    }

    @Test
    public void downloadSavesThePreviewIntoDcimWhenStorageIsGranted() {
        ContentValues saved = saveWith(true).getContentValues();
        // The name is checked by its shape only, 13 digits then .png, since the digits vary
        // between runs.
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d{13}\\.png"));
        // The image must land in a DCIM subfolder named after the app.
        assertEquals("DCIM/" + skin.getString(R.string.app_name), saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Saved to photos successfully !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesNothingWhenStorageIsRefused() {
        // Refused storage means no insert and no toast, neither success nor error.
        assertNull(saveWith(false));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Stands for a media store that takes no new image: insert answers null, as MediaStore does. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aFailedSaveToastsItsText() {
        // Registering under MediaStore.AUTHORITY routes the activity's inserts to this provider.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        saveWith(true);
        // The toast shows the exception's toString as it stands, here a NullPointerException with
        // message "uri".
        assertEquals("java.lang.NullPointerException: uri", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensATextLink() {
        skin.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(skin).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must contain the https store link to this app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.sydalix.newamongusmod"));
    }

    @Test
    public void backClosesTheSkinMakerWithAFade() {
        skin.onBackPressed();
        assertTrue(skin.isFinishing());
        // Back finishes the skin maker with the same fade used to open screens.
        assertEquals(R.anim.animate_fade_enter, shadowOf(skin).getPendingTransitionEnterAnimationResourceId());
    }
}
