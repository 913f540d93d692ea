/*
 * Deletes a path recursively. Children go first because File.delete cannot remove a non-empty
 * directory, and failed deletions are ignored without notice.
 */
package com.syvero.toon.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录（或文件）及其下的全部文件
     */
    public static void deleteAllFiles(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles is null for plain files, missing paths and unreadable directories, which ends
        // the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
