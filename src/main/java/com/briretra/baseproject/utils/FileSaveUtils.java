package com.briretra.baseproject.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps single objects in the app's private files dir by Java serialization, one file per name.
 * The object and everything it holds must be Serializable.
 */
public class FileSaveUtils {

    private static final FileSaveUtils INSTANCE = new FileSaveUtils();

    private FileSaveUtils() {
    }

    public static FileSaveUtils getInstance() {
        return INSTANCE;
    }

    /** Replaces the file's content. Failures are logged, not thrown. */
    public synchronized void writeObjectIntoLocal(Context context, String fileName, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored object, or null when the file is missing or cannot be read back. */
    public synchronized Object readObjectFromLocal(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
