/*
 * File helpers: pick a storage directory, copy assets to external storage, save bitmaps and
 * strings, delete files, and read files or assets back as strings. getStoragePath returns an
 * app-specific directory on Android 13 and later, creating it and copying top-level files from the
 * legacy basePath on first use, and returns basePath otherwise. Most methods catch and print
 * exceptions and return nothing or null, while copyFileNotExists throws IOException to its caller.
 */
package com.ixvelix.ggjc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Legacy external path: it is returned before Android 13 or for a null context, and it is the
     * source that migrateOldData copies from.
     */
    @Deprecated
    public static String basePath = Environment.getExternalStorageDirectory() + "/ixvelix/";
    /**
     * Cached after the first Android 13+ call; a non-null value also means migration already ran
     * in this process.
     */
    private static String appSpecificPath = null;

    public static String getStoragePath(Context context) {
        if (context == null) return basePath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only the first call on Android 13+ computes the path and migrates; later calls
            // return the cached string.
            if (appSpecificPath == null) {
                // getExternalFilesDir can return null when external storage is unavailable, in
                // which case the internal files directory is used.
                File appPath = context.getExternalFilesDir(null);
                if (appPath != null) {
                    appSpecificPath = appPath.getAbsolutePath() + "/ixvelix/";
                } else {
                    appSpecificPath = context.getFilesDir().getAbsolutePath() + "/ixvelix/";
                }
                File dir = new File(appSpecificPath);
                if (!dir.exists()) dir.mkdirs();

                // Runs after appSpecificPath is set because migrateOldData reads it as the
                // destination.
                migrateOldData(context);
            }
            return appSpecificPath;
        } else {
            return basePath;
        }
    }

    private static void migrateOldData(Context context) {
        try {
            File oldDir = new File(basePath);
            File newDir = new File(appSpecificPath);
            if (!oldDir.exists() || !oldDir.isDirectory()) return;
            File[] files = oldDir.listFiles();
            // listFiles returns null for an unreadable directory; that case and an empty directory
            // both mean nothing to migrate.
            if (files == null || files.length <= 0) return;

            if (!newDir.exists()) newDir.mkdirs();
            for (File file : files) {
                // Only top-level regular files are copied and subdirectories are skipped; files
                // already in the new directory are left as they are, so later runs never overwrite
                // them.
                if (file.isFile()) {
                    File newFile = new File(newDir, file.getName());
                    if (!newFile.exists()) {
                        copyFile(file, newFile);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so getStoragePath still returns the new path even if
            // migration fails.
            e.printStackTrace();
        }
    }

    private static void copyFile(File source, File dest) {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拷贝文件到sd卡
    public static void copyAssetsToSD(Context context, String path, String dest) {
        // Delegates unchanged to copyAssetsToDst.
        copyAssetsToDst(context, path, dest);
    }

    // 拷贝文件
    public static void copyAssetsToDst(Context context, String path, String dest) {
        try {
            // AssetManager.list returns an empty array for a file path, which is how a file is
            // told apart from a directory here.
            String[] fileNames = context.getAssets().list(path); // 读取assets根目录下的文件夹或文件
            if (fileNames.length > 0) { // 如果是目录
                // dest is resolved against the external storage root, not against getStoragePath.
                File file = new File(Environment.getExternalStorageDirectory(), dest);
                if (!file.exists()) {
                    file.mkdirs(); // 如果文件夹不存在，则创建
                }

                for (String fileName : fileNames) {
                    // For the root path "" the child path is just the name, which avoids a leading
                    // separator such as "/a.txt".
                    if (!path.equals("")) {
                        // 非根目录时，把父目录加到路径
                        copyAssetsToDst(context, path + File.separator + fileName, dest + File.separator + fileName);
                    } else {
                        // 根目录时直接使用文件名
                        copyAssetsToDst(context, fileName, dest + File.separator + fileName);
                    }
                }
            } else { // 如果是文件
                File file = new File(Environment.getExternalStorageDirectory(), dest);
                try (InputStream inputStream = context.getAssets().open(path);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    int len = -1;
                    byte[] buf = new byte[1024];
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            // Each recursive call has its own catch, so a failing entry is printed and skipped
            // while its siblings are still copied.
            e.printStackTrace();
        }
    }

    /**
     * Unlike copyAssetsToDst, dstFileName is a full path and errors are thrown to the caller.
     */
    public static void copyFileNotExists(Context context, String assetFileName, String dstFileName) throws IOException {
        File file = new File(dstFileName);
        // An existing destination is never overwritten, even if the asset has changed.
        if (file.exists()) {
            return;
        }
        try (InputStream inputStream = context.getAssets().open(assetFileName);
             OutputStream outputStream = new FileOutputStream(dstFileName)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        }
    }

    public static void saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        // A null format defaults to JPEG; quality 100 is ignored for lossless formats such as PNG.
        if (format == null) format = Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            // Write errors are silently dropped, and the stream is closed in finally.
            out = new FileOutputStream(new File(savePath));
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 保存文件
     *
     * @param filename
     * @param filecontent
     */
    public static void saveFile(String filecontent, String filename) {
        try {
            File file = new File(filename);
            if (file.exists()) {
                // The existing file is deleted and recreated so the content replaces it rather
                // than being appended; getBytes uses the platform default charset.
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream outputstream = new FileOutputStream(file)) {
                outputstream.write(filecontent.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletefile(String fileName) {
        try {
            File file = new File(fileName);
            // delete returns false rather than throwing for a missing file, and the result is
            // ignored.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的文件
     *
     * @param filename
     * @return
     */
    public static String getFile(String filename) {
        try (FileInputStream inputStream = new FileInputStream(new File(filename))) {
            byte[] buffer = new byte[1024];
            int len = 0;
            // All bytes are collected before decoding, so a multi-byte character split across two
            // reads still decodes correctly; the platform default charset is used.
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                outputstream.write(buffer, 0, len);
            }
            byte[] data = outputstream.toByteArray();
            outputstream.close();

            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means the file was missing or could not be read.
        return null;
    }

    /**
     * Assets读取文件内容
     *
     * @param context
     * @param filename
     * @return
     */
    public static String readFromAsset(Context context, String filename) {
        try (InputStream inputStream = context.getAssets().open(filename);
             BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = "";
            StringBuffer result = new StringBuffer();
            // readLine drops line terminators, so lines are joined without newlines: a file "a\nb"
            // returns "ab".
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null on any IOException, including a missing asset.
        return null;
    }
}
