/*
 * Creates and manages image files in two folders below the external storage root: a temporary
 * folder for working and shared images, and a save folder for kept ones. Each create method first
 * checks that external storage is mounted and throws IOException if it is not. It then gets its
 * folder from getTempDir or getSaveDir, which create the folder through createDirIfNotExists and
 * add a .nomedia marker. cleanTmpDir later removes old temporary JPEGs.
 */
package com.selvinor.sketchphotoeditor;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    private static final String ROOT_APP_DIRECTORY = "Face";
    private static final String TMP_IMAGE_DIR = "facetmp";
    private static final String SAVE_IMAGE_DIR = "facesaved";

    public static final String PREFIX = "Face";
    public static final String PREFIX_SHARE = "FaceShare";

    public static final String IMAGE_EXTENSION_PNG = ".png";
    public static final String IMAGE_EXTENSION_JPEG = ".jpeg";

    public static final String Privacy_policy = "https://policy.example/privacy";

    public static String DEV_ACC_NAME = "Example Studio";

    /**
     * Returns null when the folder cannot be created, and File.createTempFile given that null
     * parent falls back to the system default temp directory. The .nomedia file keeps the media
     * scanner from indexing the folder's contents.
     */
    private static File getTempDir() {
        File imagesFolder = null;

        if (FileUtils.createDirIfNotExists(ROOT_APP_DIRECTORY + "/" + TMP_IMAGE_DIR)) {
            //se la directory è ok...

            imagesFolder = new File(Environment.getExternalStorageDirectory(), ROOT_APP_DIRECTORY + "/" + TMP_IMAGE_DIR);

            //creo il file .nomedia

            File file = new File(imagesFolder, ".nomedia");

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imagesFolder;
    }

    /**
     * Follows the same steps as getTempDir for the save folder and is also null on failure. new
     * File(null, name) then resolves the name on its own.
     */
    private static File getSaveDir() {
        File imagesFolder = null;

        if (FileUtils.createDirIfNotExists(ROOT_APP_DIRECTORY + "/" + SAVE_IMAGE_DIR)) {
            //se la directory è ok...

            imagesFolder = new File(Environment.getExternalStorageDirectory(), ROOT_APP_DIRECTORY + "/" + SAVE_IMAGE_DIR);

            //creo il file .nomedia

            File file = new File(imagesFolder, ".nomedia");

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imagesFolder;
    }

    public static File createTmpImageFile() throws IOException {
        return createTmpImageFile(false);
    }

    /**
     * createTempFile puts a random number between prefix and suffix, so a name is the prefix, a
     * 15-character yyyyMMdd_HHmmss stamp, an underscore, digits, then .jpeg. The share flag only
     * swaps the prefix Face for FaceShare.
     */
    public static File createTmpImageFile(boolean isForSharedImage) throws IOException {

        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String createPrefix = PREFIX;

            if (isForSharedImage) {
                createPrefix = PREFIX_SHARE;
            }

            String name = createPrefix + timeStamp + "_";

            return File.createTempFile(name, IMAGE_EXTENSION_JPEG, getTempDir()); //temp folder
        } else {
            throw new IOException("MEDIA UNMOUNTED");
        }
    }

    /**
     * Unlike the temp-file methods, the name is fixed by the key, so key abc always maps to
     * Faceabc.png in the save folder. An existing file is returned as it is, not recreated or
     * emptied.
     */
    public static File createImageFileForSave(String fileKey) throws IOException {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {


            Log.d("### key", " key=" + fileKey);
            String imageFileName = PREFIX + fileKey + IMAGE_EXTENSION_PNG;
            Log.d("### imageFileName", " imageFileName=" + imageFileName);
            File image = new File(getSaveDir(), imageFileName);

            if (image != null && !image.exists()) {
                image.createNewFile();
            }

            return image;
        } else {
            throw new IOException("MEDIA UNMOUNTED");
        }
    }

    /**
     * The PNG suffix keeps these files out of cleanTmpDir, which deletes only .jpeg files.
     */
    public static File createFileForOriginalBitmapState() throws IOException {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {


            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String name = PREFIX + timeStamp + "_";

            return File.createTempFile(name, IMAGE_EXTENSION_PNG, getTempDir()); //temp folder

        } else {
            throw new IOException("MEDIA UNMOUNTED");
        }
    }

    /**
     * Deletes temporary JPEGs last modified more than five minutes ago (5 * 60 * 1000 = 300000
     * ms). A file touched 400000 ms ago is removed and one touched 200000 ms ago stays. The
     * .nomedia marker and PNG files are never removed here.
     */
    public static void cleanTmpDir() {
        File tmpDir = getTempDir();

        if (tmpDir != null && tmpDir.exists()) {
            File[] files = tmpDir.listFiles();

            for (File file : files) {
                if (file != null && file.exists()) {

                    if (file.getName().endsWith(IMAGE_EXTENSION_JPEG)) {
                        Log.d("timestamp", "timestamp " + (System.currentTimeMillis() - file.lastModified()));
                        if ((System.currentTimeMillis() - file.lastModified()) > 5 * 60 * 1000) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares only the immediate parent folder's name with the temp folder name, not its full
     * path, and returns false for a file that does not exist.
     */
    public static boolean isFileInTmpFolder(String filepath) {
        File file = new File(filepath);

        if (file.exists()) {

            File parentDir = file.getParentFile();

            if (parentDir.exists()) {

                if (parentDir.getName().equals(TMP_IMAGE_DIR)) {
                    Log.d("CE", "Ok posso cancellare il file.");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * managedQuery ties the cursor to the activity's lifecycle, and the result is the DATA column
     * of the first row.
     */
    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * The path is relative to the external storage root. Returns true when the directory already
     * exists or mkdirs creates it, and false only when mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("ColorEverything :: ", "Problem creating folder");
                ret = false;
            }
        }
        return ret;
    }
}
