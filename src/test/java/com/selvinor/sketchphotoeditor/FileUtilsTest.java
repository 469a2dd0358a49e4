/*
 * Robolectric tests of FileUtils against a shadowed external storage. They cover the names and
 * folders of temporary and saved images, the tmp-folder check, cleanup by age and extension, and
 * the error thrown when storage is not mounted.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * FileUtils' public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Before
    public void setUp() {
        // Storage must be mounted for the create calls to succeed; unmountedStorageThrows switches
        // it off itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void tempFilesAreNamedByPrefixInTheTempFolder() throws Exception {
        File plain = FileUtils.createTmpImageFile();
        File shared = FileUtils.createTmpImageFile(true);
        File original = FileUtils.createFileForOriginalBitmapState();
        // A name is a prefix (Face or FaceShare), two digit groups and a number, then .jpeg, or
        // .png for the original state.
        assertTrue(plain.getName().matches("Face\\d{8}_\\d{6}_\\d+\\.jpeg"));
        assertTrue(shared.getName().matches("FaceShare\\d{8}_\\d{6}_\\d+\\.jpeg"));
        assertTrue(original.getName().matches("Face\\d{8}_\\d{6}_\\d+\\.png"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Face/facetmp"), plain.getParentFile());
        // An empty .nomedia file keeps the media scanner out of the temp folder.
        assertTrue(new File(plain.getParentFile(), ".nomedia").exists());

        assertTrue(FileUtils.isFileInTmpFolder(plain.getPath()));
        assertTrue(plain.delete());
        // Once the file is deleted the check fails, so the check needs the file to exist, not just
        // the path.
        assertFalse(FileUtils.isFileInTmpFolder(plain.getPath()));
        assertTrue(FileUtils.createDirIfNotExists("Face/other"));
        File elsewhere = new File(Environment.getExternalStorageDirectory(), "Face/other/x.jpeg");
        assertTrue(elsewhere.createNewFile());
        // A file under Face but outside facetmp is not counted.
        assertFalse(FileUtils.isFileInTmpFolder(elsewhere.getPath()));
    }

    @Test
    public void saveFileIsOneFilePerKeyAndKeepsItsContent() throws Exception {
        File saved = FileUtils.createImageFileForSave("key1");
        assertEquals("Facekey1.png", saved.getName());
        assertEquals("facesaved", saved.getParentFile().getName());
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Asking for the same key again gives the same file and does not empty it, so the three
        // bytes remain.
        assertEquals(saved, FileUtils.createImageFileForSave("key1"));
        assertEquals(3, saved.length());
    }

    @Test
    public void cleanTmpDirRemovesOnlyJpegOlderThanFiveMinutes() throws Exception {
        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        File oldJpeg = FileUtils.createTmpImageFile();
        File newJpeg = FileUtils.createTmpImageFile();
        File oldPng = FileUtils.createFileForOriginalBitmapState();
        oldJpeg.setLastModified(sixMinutesAgo);
        oldPng.setLastModified(sixMinutesAgo);
        // Four minutes old is inside the five-minute limit and six is past it; the old png
        // survives because only jpeg files are removed.
        newJpeg.setLastModified(System.currentTimeMillis() - 4 * 60 * 1000);

        FileUtils.cleanTmpDir();
        assertFalse(oldJpeg.exists());
        assertTrue(newJpeg.exists());
        assertTrue(oldPng.exists());
    }

    @Test
    public void unmountedStorageThrows() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        for (Callable<File> call : new Callable[]{
                FileUtils::createTmpImageFile,
                () -> FileUtils.createImageFileForSave("key"),
                FileUtils::createFileForOriginalBitmapState}) {
            try {
                call.call();
                // fail throws AssertionError, an Error rather than an Exception, so it escapes the
                // catch and fails the test when no exception is thrown.
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof IOException);
                assertEquals("MEDIA UNMOUNTED", e.getMessage());
            }
        }
    }
}
