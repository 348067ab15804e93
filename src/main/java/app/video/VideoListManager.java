/*
 * Keeps an ordered list of recorded video segment paths in a singleton and offers operations on
 * it: adding, removing, deleting the files on disk, merging the first two entries, and moving the
 * first entry into the video directory under a timestamped name. It also acts as the listener for
 * the VideoTask objects it creates and logs their start, stop, success and queue events. The list,
 * the delete flag and the disposables are shared by all callers of the single instance.
 */
package app.video;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import com.briretra.baseproject.base.app.BaseApp;

public class VideoListManager implements VideoListener {

    private static VideoListManager instance;
    /**
     * Both directories lie under the external storage root, and tempDir is the tmp subfolder of
     * videoDir.
     */
    private static final String tempDir;
    private static final String videoDir;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds path strings in insertion order; mergeAll and getVideoPath treat index 0 as the first
     * segment.
     */
    private final List files = new ArrayList();

    static {
        tempDir = Environment.getExternalStorageDirectory() +
                File.separator + "QzzjDir" + File.separator + "Local" + File.separator + "Video" + File.separator + "tmp" + File.separator;
        videoDir = Environment.getExternalStorageDirectory() +
                File.separator + "QzzjDir" + File.separator + "Local" + File.separator + "Video" + File.separator;
    }

    /**
     * Makes a call to deleteFiles return at once while an earlier deletion on this instance is
     * still running.
     */
    private boolean deleting = false;
    private VideoTask task;

    private VideoListManager() {

    }

    public static VideoListManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (VideoListManager.class) {
                if (instance == null) {
                    instance = new VideoListManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addQueue() {
        Log.d("VideoListener ", "addQueue");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    public void addFile(String path) {
        // Null and empty paths are ignored, and duplicate paths are kept.
        if (path != null && !path.isEmpty())
            files.add(path);
    }

    public void deleteFiles() {
        if (deleting) return;
        for (int i = 0; i < files.size(); i++) {
            try {
                deleting = true;
                File file = new File((String) files.get(i));
                // The result of delete is ignored, so a file that cannot be deleted is still
                // dropped from the list below.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the loop the list is emptied and every disposable in subscriptions is disposed,
        // whether or not each file was deleted.
        clearFiles();
        subscriptions.clear();
        deleting = false;
    }

    public void clearFiles() {
        Log.d("", "清除列表");
        files.clear();
    }

    public void mergeAll(boolean async) {
        // Needs at least two entries. With paths [a, b, c] it merges a and b, removes every
        // occurrence of both, and puts the result first, giving [merged, c].
        if (files.size() > 1) {
            String sourceFile1 = (String) files.get(0);
            String sourceFile2 = (String) files.get(1);
            String file = mergeFiles(BaseApp.getInstance(), (String) files.get(0), (String) files.get(1));
            removeFile(sourceFile1);
            removeFile(sourceFile2);
            // If mergeFiles returns null or an empty string, the two sources are still dropped
            // from the list and nothing is inserted.
            if (file != null && !file.isEmpty()) files.add(0, file);
            Log.i("CameraListManager", " mergeMultipleFile  完成： 文件个数" + files.size());
        }
    }

    public static String mergeFiles(Context context, String videofilePath1, String videofilePath2) {
        String path = new String();
        String videoPath = new String();
        if (!videoPath.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("MMdd_HHmmss");
            String name = tempDir + "视频文件_" + format.format(new Date());
            File file = new File(name);
            if (file.exists()) file.delete();
            File videoFile = new File(videoPath);
            videoFile.renameTo(file);
            Log.d("", "path1 : " + videofilePath1 + "  path2" + videofilePath2);
            // The new temp path is returned only if a file exists there after the rename;
            // otherwise the empty string is returned.
            if (file.exists()) return name;
        }
        return path;
    }

    public CompositeDisposable getSubscriptions() {
        return subscriptions;
    }

    public List getFiles() {
        return files;
    }

    public VideoTask createTask() {
        // Each call replaces the stored task and registers this manager as the new task's
        // listener.
        task = new VideoTask();
        task.setListener(this);
        return task;
    }

    public String getVideoPath() {
        SimpleDateFormat format = new SimpleDateFormat("MMdd_HHmmss");
        String name = videoDir + "视频文件_" + format.format(new Date()) + ".mp4";
        File file = new File(name);
        // An existing file with the generated name is deleted before the rename.
        if (file.exists()) file.delete();
        Log.d("getVideoPath", " list " +getFiles().size());
        // Requires a non-empty list, because get(0) throws IndexOutOfBoundsException when the list
        // is empty. The first entry is renamed to the new name, and that name is returned whatever
        // the rename result.
        File listfile = new File((String) getFiles().get(0));
        Log.d("getVideoPath", " exist " +listfile.exists() +" "+listfile.getAbsolutePath());
        listfile.renameTo(file);
        Log.d("getVideoPath", " exist " +file.exists()+" "+file.getAbsolutePath());
        return name;
    }

    public int size2() {
        return files.size();
    }

    public void removeFile(String path) {
        // A null path throws NullPointerException here, and an empty path removes nothing.
        if (!path.isEmpty()) {
            for (int i = 0; i < size2(); i++) {
                if (((String)files.get(i)).equals(path)) {
                    Log.d("remove "+i +" ",(String)files.get(i)+" FileExists "+new File((String)files.get(i)).exists());
                    files.remove(i);
                    // Stepping back after a removal re-checks the element that shifted into slot
                    // i, so adjacent duplicates are all removed.
                    i--;
                }
            }
        }
    }

    @Override
    public void onStart() {
        Log.d("VideoListener ", "onStart");
    }

    @Override
    public void onStop() {
        Log.d("VideoListener ", "onStop");
    }

    @Override
    public void onSuccess() {
        Log.d("VideoListener ", "onSuccess");
    }
}
