/*
 * Drives the import and sample paths end to end in Robolectric and checks the sketch left in
 * Glob.tempbitmap: its size, that it is grey, and that chosen pixels are white or black. Native
 * graphics mode is needed so that bitmaps hold real pixels for sketch to read.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportPicTest {

    private static void assertGrey(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
            }
        }
    }

    /**
     * Takes the next started activity off the queue, so a second call sees the one after it.
     */
    private static void assertOpensFrameScreen(Activity activity) {
        assertEquals(SketchAddFrameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedImageReachesFrameScreenAsSketch() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(picture).drawRect(30, 30, 70, 70, black);
        // setup runs onCreate, which must start the picker as the first activity.
        ImportPic activity = Robolectric.buildActivity(ImportPic.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a MediaStore row gives a content URI that the picker result can carry, with
        // the PNG written behind it.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result as the picker would, which runs the decoding, sketch and openSketch.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertOpensFrameScreen(activity);
        assertTrue(activity.isFinishing());
        Bitmap sketch = Glob.tempbitmap;
        assertEquals(100, sketch.getWidth());
        assertGrey(sketch);
        // Flat white: grey is 255, inverted 0 and blurred 0, so v = 255 * 255 / 255 = 255.
        assertEquals(Color.WHITE, sketch.getPixel(5, 5));
        // The radius is 2 for 100 by 100, and every neighbour within 2 of the square's centre is
        // black, so blurred is 255 and the pixel turns white.
        assertEquals(Color.WHITE, sketch.getPixel(50, 50));
        // Left edge of the square: grey is 0, and the white pixels two to the left keep blurred at
        // about 153, below 255, so v = 0.
        assertEquals(Color.BLACK, sketch.getPixel(30, 50));
    }

    @Test
    public void cancelledPickOpensNothing() {
        ImportPic activity = Robolectric.buildActivity(ImportPic.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A cancelled result with no data must open nothing and still finish.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedSampleReachesFrameScreenAsSketch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Enters through the start screen's sample button to check that link too.
        start.findViewById(R.id.btnSempleImg).performClick();
        Intent samples = shadowOf(start).getNextStartedActivity();
        assertEquals(SketchSampleActivity.class.getName(), samples.getComponent().getClassName());

        SketchSampleActivity activity = Robolectric.buildActivity(SketchSampleActivity.class, samples).setup().get();
        activity.findViewById(R.id.imgSample2).performClick();
        assertOpensFrameScreen(activity);
        assertEquals(160, Glob.tempbitmap.getWidth());
        assertGrey(Glob.tempbitmap);
        // The sample's red square is flat inside, so it turns white.
        assertEquals(Color.WHITE, Glob.tempbitmap.getPixel(80, 80));
    }
}
