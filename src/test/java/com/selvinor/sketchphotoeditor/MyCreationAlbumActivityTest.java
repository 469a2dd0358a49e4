/*
 * Robolectric tests of the saved-image album and its preview, on the same emptied save folder as
 * SketchAddFrameActivityTest. The album lists the files, and the preview pages through them,
 * shares one and deletes them one by one until the screen closes.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * My creations and the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationAlbumActivityTest {

    private File folder;

    @Before
    public void setUp() {
        folder = SketchAddFrameActivityTest.emptySaveFolder();
    }

    /**
     * Creates an empty file in the save folder; the tests check paths and existence, never image
     * content.
     */
    private File saved(String name) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void albumShowsSavedImagesNewestFirstAndOpensTappedOne() throws Exception {
        ActivityController<MyCreationAlbumActivity> controller = Robolectric.buildActivity(MyCreationAlbumActivity.class).setup();
        MyCreationAlbumActivity album = controller.get();
        // With the folder empty at the start, the placeholder image shows.
        assertEquals(View.VISIBLE, album.findViewById(R.id.imgNoImg).getVisibility());

        File older = saved("20260101_000000.jpeg");
        File newer = saved("20260102_000000.jpeg");
        // The files appear after setup, so pause and resume must reload the list from the folder.
        controller.pause().resume();
        GridView grid = album.findViewById(R.id.gvCreationtList);
        assertEquals(View.GONE, album.findViewById(R.id.imgNoImg).getVisibility());
        // older was created first, yet newer is listed first.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));

        // Tapping position 1 passes 1 as the id extra, so the preview opens on that image.
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(SketchImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("id", -1));

        album.onBackPressed();
        assertEquals(ImportPic.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    private static void confirmDelete(SketchImagePreviewActivity preview) {
        shadowOf(preview).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the delete posts to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewSharesAndDeletesTheShownImage() throws Exception {
        File first = saved("20260103_000000.jpeg");
        File second = saved("20260102_000000.jpeg");
        File third = saved("20260101_000000.jpeg");
        MyCreationAlbumActivity album = Robolectric.buildActivity(MyCreationAlbumActivity.class).setup().get();
        ((GridView) album.findViewById(R.id.gvCreationtList)).performItemClick(null, 1, 1);
        SketchImagePreviewActivity preview = Robolectric.buildActivity(SketchImagePreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewpagerImageSlide);
        // The pager opens at the tapped position.
        assertEquals(1, pager.getCurrentItem());

        shadowOf(preview).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND whose stream names the shown file, second.
        SketchAddFrameActivityTest.assertSharesImage(preview, second, chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        confirmDelete(preview);
        assertFalse(second.exists());
        // The deleted path leaves Glob.IMAGEALLARY and the pager, and the pager moves to position
        // 0.
        assertEquals(Arrays.asList(first.getPath(), third.getPath()), Glob.IMAGEALLARY);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        confirmDelete(preview);
        assertFalse(first.exists());
        // Deleting first, shown at 0, leaves third alone at 0 with the screen still open.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(preview.isFinishing());

        confirmDelete(preview);
        assertFalse(third.exists());
        // Deleting the last image closes the preview.
        assertTrue(preview.isFinishing());
    }
}
