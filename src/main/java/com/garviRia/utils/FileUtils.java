/*
 * Sums the bytes in a folder tree, formats a byte count for display, and deletes a folder's
 * contents. getFolderSize and deleteFolderFile both walk subfolders by recursion and skip a folder
 * whose listing comes back null.
 */
package com.garviRia.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存目录的大小和清理
 */
public class FileUtils {

    /** 文件夹(含子文件夹)的字节数 */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] list = file.listFiles();
        if (list == null) {
            // A plain file passed in directly gives its own length; a missing path or an
            // unlistable folder gives 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : list) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 字节数显示为 B, KB, MB, GB */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            // Under 1024 the raw double is printed, for example 512.0B; larger sizes are rounded
            // half up to two places, so 1536 gives 1.50KB.
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 删除文件夹里的文件; deleteThisPath 为true时也删除这个文件夹
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are removed with deleteThisPath true so that subfolders are emptied
                    // and then deleted; File.delete fails on a folder that is not empty, which is
                    // why the contents go first.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                file.delete();
            }
        } else {
            // A plain file is deleted whatever deleteThisPath says.
            file.delete();
        }
    }
}
