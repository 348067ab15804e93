/*
 * Lists the regular files in a local cover directory and gives each one's path to the SourceInfo
 * item whose icon has the same file name. onPreExecute calls onStart on the main thread and
 * listFiles runs on a worker thread. deliverResult then runs back on the main thread, changes the
 * caller's list in place and passes that same list to onComplete.
 */
package app.model;

import android.os.AsyncTask;

import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.utils.FilePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CoverFileListTask extends AsyncTask {

    final LoadDataCallback callback;
    final File targetFile;
    final List serList;

    CoverFileListTask(LoadDataCallback callback,
                      File targetFile,
                      List serList) {
        this.callback = callback;
        this.targetFile = targetFile;
        this.serList = serList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.callback.onStart();
    }

    protected List listFiles(Void... voids) {
        List filePath = new ArrayList();
        // A missing directory is created first, so the first run lists an empty folder and ends in
        // onFail.
        if (!this.targetFile.exists()) {
            this.targetFile.mkdirs();
        }

        File[] files = this.targetFile.listFiles();
        if (files != null) {
            if (files.length != 0) {
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File file = files[i];
                    // Subdirectories are skipped, so only files directly inside the target
                    // directory can match.
                    if (!file.isDirectory()) {
                        filePath.add(file.getPath());
                    }
                }
            }
        }
        return filePath;
    }

    protected void deliverResult(List filePath) {
        super.onPostExecute(filePath);
        // An empty result ends in onFail(""), even when serList has items. This covers both an
        // empty folder and a listFiles call that returned null.
        if (!filePath.isEmpty()) {
            int size = this.serList.size();

            for (int i = 0; i < size; ++i) {
                SourceInfo bean = (SourceInfo) this.serList.get(i);
                int pathCount = filePath.size();
                for (int j = 0; j < pathCount; ++j) {
                    String path = (String) filePath.get(j);
                    String name = FilePathManager.getFileNameFromPath(path);
                    // Intrinsics.areEqual compares null-safely. The first matching file wins
                    // through break, and a bean with no match keeps its old local path. With 3
                    // beans and 4 files, at most 12 comparisons run.
                    if (Intrinsics.areEqual(FilePathManager.getFileNameFromPath(bean.getIcon()), name)) {
                        bean.setLocalPath(path);
                        break;
                    }
                }
            }

            this.callback.onComplete(this.serList);
        } else {
            this.callback.onFail("");
        }

    }

    @Override
    public Object doInBackground(Object[] params) {
        return this.listFiles((Void[]) params);
    }

    @Override
    public void onPostExecute(Object value) {
        this.deliverResult((List) value);
    }
}
