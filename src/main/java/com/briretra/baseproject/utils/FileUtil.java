package com.briretra.baseproject.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the file manager, the split screen and the resource downloads: folders, deletes,
 * renames, sizes and times for display, MIME types and zip unpacking.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and any missing parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteFolder(file);
        }
        return file.delete();
    }

    /** Renames in place (same folder); false when the name is taken or the rename fails. */
    public static boolean renameFile(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            return false;
        }
        return file.renameTo(target);
    }

    /**
     * The size in the largest unit that keeps it at 1 or more (B, KB, MB, GB), rounded to scale
     * decimals; withUnit adds the unit.
     */
    public static String getFormatSize(long size, int scale, boolean withUnit) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = new BigDecimal(value).setScale(unit == 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        return withUnit ? number + units[unit] : number;
    }

    public static String getFileLastModifiedTime(File file) {
        return getFileLastModifiedTime(file, "yyyy-MM-dd HH:mm");
    }

    public static String getFileLastModifiedTime(File file, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(file.lastModified()));
    }

    /** The MIME type from the file's suffix; any type when the suffix is unknown. */
    public static String getMimeType(String path) {
        String suffix = FilePathManager.getFileSuffix(path).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return type == null ? "*/*" : type;
    }

    /**
     * Unpacks the zip into folderPath (which ends with a separator) and returns the name of its
     * first top-level entry, the folder the archive's files sit in.
     */
    public static String upZipFile(File zipFile, String folderPath) throws IOException {
        String topName = null;
        File root = new File(folderPath);
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (topName == null) {
                    int slash = name.indexOf('/');
                    topName = slash > 0 ? name.substring(0, slash) : name;
                }
                File target = new File(root, name);
                String rootPath = root.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + name);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
        return topName;
    }
}
