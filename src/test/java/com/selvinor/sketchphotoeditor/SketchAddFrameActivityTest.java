/*
 * Robolectric tests of the frame screen and the share screen after it. Each test starts from an
 * emptied save folder and a white 200 by 100 Glob.tempbitmap and builds SketchAddFrameActivity. It
 * then taps frame list entries, saves through the menu, or opens ShareImageActivity directly.
 * Background saves are made to run at once, and the main looper is idled after each tap so posted
 * work is done before the checks. emptySaveFolder and assertSharesImage are shared with
 * MyCreationAlbumActivityTest.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selvinor.sketchphotoeditor.utilities.DemoView;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Add a frame, save, share the saved image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchAddFrameActivityTest {

    private SketchAddFrameActivity activity;
    private RecyclerView frames;

    /**
     * Glob.Edit_Folder_name is fixed when Glob loads, so external storage is pointed back at its
     * folder, as it is in one run of the app.
     */
    static File emptySaveFolder() {
        File folder = new File(Glob.Edit_Folder_name);
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder.mkdirs();
        // Deletes the files inside so each test starts empty; the folder itself stays.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    @Before
    public void setUp() {
        emptySaveFolder();
        // Set before the activity is built, so that this white 200 by 100 picture is the one the
        // screen frames.
        Glob.tempbitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Glob.tempbitmap.eraseColor(Color.WHITE);
        activity = Robolectric.buildActivity(SketchAddFrameActivity.class).setup().get();
        frames = activity.findViewById(R.id.rvFrameList);
    }

    private SketchAddFrameActivity.HorizontalViewHolders entry(int position) {
        return (SketchAddFrameActivity.HorizontalViewHolders) frames.findViewHolderForAdapterPosition(position);
    }

    private void tap(int position) {
        entry(position).filterPhoto.performClick();
        // Idles the main looper so the click's posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int frameColour() {
        // The colour of the frame drawable's top-left pixel, which is expected at the framed
        // result's corner.
        return ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.f1)).getBitmap().getPixel(0, 0);
    }

    private static void assertNear(int expected, int actual) {
        // JPEG is lossy, so each channel may differ by up to 39.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void tappedFrameIsDrawnOverThePictureAndEntryZeroRemovesIt() {
        DemoView demo = activity.findViewById(R.id.ivEditImage);
        // 41 entries; entry 0 is the one that removes the frame.
        assertEquals(41, frames.getAdapter().getItemCount());

        tap(1);
        Bitmap framed = demo.getResultBitmap();
        assertEquals(200, framed.getWidth());
        // The frame is stretched over the whole 200 by 100 picture at full alpha, so the result's
        // corner takes the frame's corner colour, while the centre still shows the white picture.
        assertEquals(frameColour(), framed.getPixel(1, 1));
        assertEquals(Color.WHITE, framed.getPixel(100, 50));
        assertEquals(View.VISIBLE, entry(1).selector.getVisibility());
        // Only the tapped entry shows its selector.
        assertEquals(View.INVISIBLE, entry(0).selector.getVisibility());

        tap(0);
        // Entry 0 takes the frame away, so the corner is the white picture again.
        assertEquals(Color.WHITE, demo.getResultBitmap().getPixel(1, 1));
        assertEquals(View.VISIBLE, entry(0).selector.getVisibility());
    }

    @Test
    public void saveWritesFramedJpegAndOpensShareScreen() {
        // Runs AsyncTask work on the calling thread, so the save completes within the menu click
        // and the idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(1);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Glob.Edit_Folder_name).listFiles();
        assertEquals(1, saved.length);
        // The saved name is two digit groups and .jpeg, and the path is kept in urlForShareImage
        // for the share screen.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(saved[0].getPath(), SketchAddFrameActivity.urlForShareImage);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertNear(frameColour(), jpeg.getPixel(1, 1));
        assertNear(Color.WHITE, jpeg.getPixel(100, 50));
        // The latest dialog is no longer showing once the save has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // A media scan is broadcast for the saved file's URI.
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveToastsAndStaysOnFrameScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File folder = new File(Glob.Edit_Folder_name);
        folder.delete();
        // A plain file now stands where the save folder should be, so writing into it fails.
        new FileOutputStream(folder).close();
        try {
            shadowOf(activity).clickMenuItem(R.id.action_save);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        } finally {
            // Removes that file so the next test's emptySaveFolder can create the folder again.
            folder.delete();
        }
    }

    @Test
    public void shareImageSendsFileToEachAppOrToasts() throws Exception {
        File image = new File(Glob.Edit_Folder_name, "20260101_000000.jpeg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Glob.tempbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        SketchAddFrameActivity.urlForShareImage = image.getPath();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        ImageView shown = share.findViewById(R.id.imgFinalImg);
        // The share screen shows the Glob.tempbitmap object itself, not the saved file decoded.
        assertEquals(Glob.tempbitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // With activity checking on, starting an intent that nothing resolves throws, which is how
        // the first click of each button reaches its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        int[] buttons = {R.id.llWhatsapp, R.id.llFacebook, R.id.llInstagram};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        int[] missing = {R.string.whatsapp_doesnt_installed, R.string.facebook_doesnt_installed, R.string.instagram_doesnt_installed};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(share.getString(missing[i]), ShadowToast.getTextOfLatestToast());

            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = packages[i];
            app.activityInfo.name = packages[i] + ".Share";
            // Registering a send handler for that package makes the second click start an
            // ACTION_SEND aimed at it.
            shadowOf(share.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(packages[i]), app);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            assertSharesImage(share, image, sent);
        }

        // Checking is switched off again so the chooser can start without a registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        share.findViewById(R.id.llShareMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesImage(share, image, chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // Back from the share screen opens the album.
        share.onBackPressed();
        assertEquals(MyCreationAlbumActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertSharesImage(android.app.Activity activity, File image, Intent sent) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the package name plus .provider, ending in the file's
        // name.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(image.getName(), stream.getLastPathSegment());
    }
}
