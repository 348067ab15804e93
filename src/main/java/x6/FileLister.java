package x6;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists a folder for the file manager: the entries the filter accepts, files kept only within
 * the size limit (at least size bytes when isGreater, at most size otherwise; no limit when size
 * is 0 or less), folders first, then by name.
 */
public class FileLister {

    public static List<File> listFiles(String dir, FileFilter filter, boolean isGreater, long size) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles(filter);
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isFile() && size > 0) {
                if (isGreater ? file.length() < size : file.length() > size) {
                    continue;
                }
            }
            result.add(file);
        }
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return result;
    }
}
