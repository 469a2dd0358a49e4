/*
 * Turns a picture into a grey pencil sketch for the frame screen. onCreate launches the system
 * image picker, and onActivityResult decodes the picked file and passes it to openSketch.
 * openSketch runs sketch and leaves the result in the shared Glob.tempbitmap, then starts
 * SketchAddFrameActivity, the screen that reads it. SketchSampleActivity enters through openSketch
 * as well.
 */
package com.selvinor.sketchphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.selvinor.sketchphotoeditor.utilities.Glob;

/**
 * Opens the system picker for an image; the picked one becomes a pencil sketch in Glob.tempbitmap
 * and SketchAddFrameActivity opens. This screen closes either way.
 */
public class ImportPic extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after a recreation the picker is already open, and its
        // result comes back to the new instance.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            String path = FileUtils.getRealPathFromURI(data.getData(), this);
            openSketch(this, BitmapFactory.decodeFile(path));
        }
        // Runs for every result, so a cancelled pick also closes the screen.
        finish();
    }

    /**
     * Makes the picture a pencil sketch, hands it on in Glob.tempbitmap and opens the frame screen.
     */
    static void openSketch(Activity activity, Bitmap picture) {
        Glob.tempbitmap = sketch(picture);
        activity.startActivity(new Intent(activity, SketchAddFrameActivity.class));
    }

    /**
     * Grey, and an inverted copy blurred; the two blended by colour dodge, so flat areas turn
     * white and edges stay dark.
     */
    static Bitmap sketch(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] grey = new int[pixels.length];
        int[] inverted = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Weighted brightness with weights summing to 1000, so white gives 255 and black gives
            // 0; alpha is ignored.
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            inverted[i] = 255 - grey[i];
        }

        // The blur radius is a fiftieth of the shorter side, at least 1; a 100 by 100 picture gets
        // 2.
        int radius = Math.max(1, Math.min(width, height) / 50);
        int[] rows = new int[pixels.length];
        int[] blurred = new int[pixels.length];
        // Rows first (neighbours one apart, lines width apart), then the columns of that result
        // (neighbours width apart), which together average a square of side 2 * radius + 1.
        boxBlur(inverted, rows, width, height, 1, width, radius);
        boxBlur(rows, blurred, height, width, width, 1, radius);

        for (int i = 0; i < pixels.length; i++) {
            // Colour dodge: in a flat area blurred is about 255 - grey, so v is near 255. On a
            // black pixel grey is 0, so v is 0, unless every neighbour is black too; then blurred
            // is 255 and the first branch gives white without dividing by zero.
            int v = blurred[i] >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blurred[i]));
            // Color.rgb makes every output pixel opaque.
            pixels[i] = Color.rgb(v, v, v);
        }
        Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sketch.setPixels(pixels, 0, width, 0, 0, width, height);
        return sketch;
    }

    /**
     * Averages each value with its neighbours up to radius away along its line; step is the
     * distance between neighbours in the array, lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sum = 0;
            int low = 0;
            int high = -1;
            for (int i = 0; i < length; i++) {
                // Grows the window up to radius ahead, clipped at the line's end, and drops values
                // more than radius behind, so each step does little work.
                while (high < Math.min(length - 1, i + radius)) {
                    sum += in[base + ++high * step];
                }
                while (low < i - radius) {
                    sum -= in[base + low++ * step];
                }
                // Divides by the count in the clipped window: with radius 2, i = 0 averages three
                // values and i = 5 averages five; integer division rounds down.
                out[base + i * step] = sum / (high - low + 1);
            }
        }
    }
}
