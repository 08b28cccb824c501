/*
 * Extracts a zip from the app's assets into a target directory, entry by entry, copying file data
 * through one 1 MiB buffer. replace decides whether existing paths are written over; without it,
 * an existing directory or file is left alone and its entry's data is skipped. An exception is
 * printed and stops extraction, and the entries already written stay on disk.
 */
package com.garralia.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// zip工具
public class ZipUtil {

    // 解压缩资源文件
    public static void unzipAsset(Context context, String srcZipAsset, String targetDir, boolean replace) {
        File file = new File(targetDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories of the target.
            file.mkdirs();
        }
        try (InputStream open = context.getAssets().open(srcZipAsset);
             ZipInputStream zipInputStream = new ZipInputStream(open)) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1048576];
            while (nextEntry != null) {
                File file2;
                if (nextEntry.isDirectory()) {
                    // mkdir creates one level only, so a nested directory is made only if its
                    // parent already exists, for instance from an earlier entry.
                    file = new File(targetDir + File.separator + nextEntry.getName());
                    if (replace || !file.exists()) {
                        file.mkdir();
                    }
                } else {
                    file2 = new File(targetDir + File.separator + nextEntry.getName());
                    if (replace || !file2.exists()) {
                        // createNewFile leaves an existing file as is, but the FileOutputStream
                        // below truncates it, so with replace the old content is overwritten; a
                        // missing parent directory throws and ends extraction.
                        file2.createNewFile();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            while (true) {
                                // read returns bytes of the current entry only and -1 at its end,
                                // so this loop copies exactly one file.
                                int read = zipInputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    }
                }
                // getNextEntry moves past any data left unread, including entries skipped because
                // they already exist.
                nextEntry = zipInputStream.getNextEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
