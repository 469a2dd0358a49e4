/*
 * Static fields carry data between screens without intents. tempbitmap is set by one screen and
 * read by the next, and IMAGEALLARY is filled by listAllImages. Edit_Folder_name is built once,
 * when the class loads, from the external storage path at that moment.
 */
package com.selvinor.sketchphotoeditor.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens: the picture handed from one to the next, the saved images and
 * the folder they are saved in.
 */
public class Glob {

    public static Bitmap tempbitmap;

    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    public static String app_name = "Pencil Sketch Photo Editor";

    public static String Edit_Folder_name = Environment.getExternalStorageDirectory().getPath() + "/Pencil Sketch";

    /**
     * Adds the path of each image file directly in the folder; a missing folder adds nothing.
     */
    public static void listAllImages(File folder) {
        // Appends to IMAGEALLARY without clearing it; subfolders are not searched.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that extensions match in any case, for example PHOTO.JPG.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png"))) {
                IMAGEALLARY.add(file.getPath());
            }
        }
    }

    /**
     * The context is not used; the font is the platform's bold serif.
     */
    public static void setHeaderFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }

    public static void setFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
    }
}
