/*
 * Deletes, copies or moves lists of files and folders on AsyncTask's default serial executor. It
 * reports one Boolean through LoadDataCallback.onComplete on the main thread, and the listener may
 * be null. Paths are handled in list order. The loop stops at the first failed operation, and
 * paths handled before it stay changed.
 */
package app.model;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;

import java.io.File;
import java.util.List;

public class FileOperationModel extends BaseModel {

    public void deleteFiles(final List<String> files, final LoadDataCallback listener) {
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                for (String path : files) {
                    File file = new File(path);
                    // Anything that is not a regular file, including a path that does not exist,
                    // goes to FileUtil.deleteFolder. Its result is not checked, so only a failed
                    // plain-file delete makes the result false.
                    if (file.isFile()) {
                        if (!FilePathManager.deleteFile(file)) {
                            return false;
                        }
                    } else {
                        FileUtil.deleteFolder(file);
                    }
                    // Asks the media scanner to rescan each handled path. A failed file returns
                    // above, before this broadcast is sent.
                    BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        }.execute();
    }


    public void copyOrMoveFiles(final List<String> files, final String targetDir, final boolean move, final LoadDataCallback listener) {
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                for (String path : files) {
                    File file = new File(path);
                    // The source's last name segment is appended to the target directory. For
                    // example, "/sd/a.jpg" with targetDir "/sd/out" becomes "/sd/out/a.jpg".
                    String targetPath = targetDir + File.separator + file.getName();
                    if (file.isFile()) {
                        if (!FilePathManager.copyOrMoveFile(file, new File(targetPath), move)) {
                            return false;
                        }
                    } else {
                        // The source folder is deleted only after copyFolder succeeds and move is
                        // set. A failed copy leaves the source in place and returns false.
                        if (FilePathManager.copyFolder(path, targetPath)) {
                            if (move)
                                FileUtil.deleteFolder(file);
                        } else {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        }.execute();
    }
}
