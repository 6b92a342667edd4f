/*
 * Robolectric tests of FileUtils. They cover the storage path and the move of files from basePath,
 * saving, replacing, reading and deleting text, reading and copying the asset sample.txt, and
 * saving a bitmap. path() builds file paths under the app's files dir.
 */
package com.ixvelix.ggjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String path(String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    @Test
    public void storagePathIsAppFolderWithOldFilesMigrated() {
        new File(FileUtils.basePath).mkdirs();
        // A file is first put in basePath so getStoragePath has something to move.
        FileUtils.saveFile("old", FileUtils.basePath + "note.txt");
        String storage = FileUtils.getStoragePath(context);
        // With a context, the storage path is the app's external files dir plus "ixvelix/". The
        // trailing slash lets a file name be appended directly, as the next line does.
        assertEquals(context.getExternalFilesDir(null).getAbsolutePath() + "/ixvelix/", storage);
        assertEquals("old", FileUtils.getFile(storage + "note.txt"));
        // With a null context, it falls back to basePath.
        assertEquals(FileUtils.basePath, FileUtils.getStoragePath(null));
    }

    @Test
    public void savedTextReadsBackIsReplacedAndDeleted() {
        String file = path("text.txt");
        FileUtils.saveFile("one", file);
        assertEquals("one", FileUtils.getFile(file));
        FileUtils.saveFile("two", file);
        assertEquals("two", FileUtils.getFile(file));
        FileUtils.deletefile(file);
        assertFalse(new File(file).exists());
        // getFile returns null, not an empty string, for a missing file.
        assertNull(FileUtils.getFile(file));
    }

    @Test
    public void assetIsReadAndCopiedOut() throws Exception {
        // readFromAsset returns the text without the trailing newline that the copies below keep.
        assertEquals("ggjc asset", FileUtils.readFromAsset(context, "sample.txt"));

        String copy = path("copy.txt");
        FileUtils.copyFileNotExists(context, "sample.txt", copy);
        assertEquals("ggjc asset\n", FileUtils.getFile(copy));
        FileUtils.saveFile("kept", copy);
        // copyFileNotExists does nothing when the target already exists, so "kept" survives.
        FileUtils.copyFileNotExists(context, "sample.txt", copy);
        assertEquals("kept", FileUtils.getFile(copy));

        FileUtils.copyAssetsToSD(context, "sample.txt", "sample.txt");
        // copyAssetsToSD writes into the root of external storage.
        File sd = new File(Environment.getExternalStorageDirectory(), "sample.txt");
        assertEquals("ggjc asset\n", FileUtils.getFile(sd.getAbsolutePath()));
    }

    @Test
    public void savedBitmapDecodesToItsSize() {
        String file = path("image.png");
        // A 3-by-2 bitmap, so the checks below would catch a swapped width and height.
        FileUtils.saveBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), file, Bitmap.CompressFormat.PNG);
        Bitmap saved = BitmapFactory.decodeFile(file);
        assertEquals(3, saved.getWidth());
        assertEquals(2, saved.getHeight());
    }
}
