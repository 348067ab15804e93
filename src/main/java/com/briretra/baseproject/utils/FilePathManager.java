package com.briretra.baseproject.utils;

import android.content.Context;

import com.briretra.baseproject.base.app.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's storage folders, all under its external files dir (the internal files dir when no
 * external storage is mounted), so no storage permission is needed. Every dir getter creates the
 * folder if needed and returns its path ending with File.separator, so names can be appended.
 */
public class FilePathManager {

    private static final String[] IMAGE_SUFFIXES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** The user's saved works (edited images, split folders, documents). */
    public static String getAppLocalPath() {
        return getDir("works");
    }

    /** Scratch files of the editors and downloads, removed when an editor closes. */
    public static String getEditTempDir() {
        return getDir("temp");
    }

    /** Source images uploaded for matting, and the Word template copied from assets. */
    public static String getAppDirOcrSource() {
        return getDir("ocr");
    }

    public static String getMattingBgDir() {
        return getDir("source" + File.separator + "matting_bg");
    }

    public static String getStickerDir() {
        return getDir("source" + File.separator + "sticker");
    }

    public static String getTypefaceDir() {
        return getDir("source" + File.separator + "typeface");
    }

    public static String getPuzzlePosterDir() {
        return getDir("source" + File.separator + "puzzle_poster");
    }

    public static String getPuzzleJointDir() {
        return getDir("source" + File.separator + "puzzle_joint");
    }

    public static String getVideoCoverDir() {
        return getDir("source" + File.separator + "cover");
    }

    /**
     * Last path segment without its suffix, e.g. "http://host/a/abc.png" and "/x/abc.png" both give
     * "abc", and "/x/dir/" gives "dir". null gives null.
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        while (name.endsWith("/") && name.length() > 1) {
            name = name.substring(0, name.length() - 1);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Suffix after the last dot of the file name, without the dot, or "" when there is none. */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** Judged by the suffix, ignoring case: jpg, jpeg, png, gif, bmp or webp. */
    public static boolean isImageFile(String path) {
        String suffix = getFileSuffix(path).toLowerCase();
        for (String s : IMAGE_SUFFIXES) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the works folder already holds an entry with this name, either exactly or without
     * its suffix (so "a" clashes with "a.png").
     */
    public static boolean checkRepeatFileName(String name) {
        if (name == null) {
            return false;
        }
        File[] files = new File(getAppLocalPath()).listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.getName().equals(name) || name.equals(getFileNameFromPath(f.getName()))) {
                return true;
            }
        }
        return false;
    }

    /** Deletes a file or a whole folder. A path that does not exist counts as deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /** Deletes a file or a whole folder. A file that does not exist counts as deleted. */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Copies source to target, replacing it; with move the source is deleted after a good copy.
     */
    public static boolean copyOrMoveFile(File source, File target, boolean move) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return true;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!copyFile(source, target)) {
            return false;
        }
        return !move || source.delete();
    }

    /** Copies a folder with all its content to targetPath, merging into what is already there. */
    public static boolean copyFolder(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isDirectory()) {
            return false;
        }
        File target = new File(targetPath);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        File[] children = source.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File dest = new File(target, child.getName());
            boolean ok = child.isDirectory()
                    ? copyFolder(child.getAbsolutePath(), dest.getAbsolutePath())
                    : copyFile(child, dest);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String getDir(String name) {
        Context context = BaseApp.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
