package w6;

import java.io.File;
import java.util.Locale;

/**
 * The file manager's filter: folders, and files whose suffix is one of the given types (all
 * files when no types are given).
 */
public class FileFilter implements java.io.FileFilter {
    private final String[] types;

    public FileFilter(String[] types) {
        this.types = types;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        if (types == null || types.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (name.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
