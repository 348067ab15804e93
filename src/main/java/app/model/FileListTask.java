/*
 * Lists the entries of a directory that are not regular files and stores a path on each SourceInfo
 * item whose name gives the same file name as one of them. Each matched item is then handed to
 * SourceLocalUtil.putLocalTypefaceInfo2Bean. onPreExecute calls onStart on the main thread and
 * listFiles runs on a worker thread. deliverResult returns to the main thread and passes the same,
 * changed list to onComplete.
 */
package app.model;

import android.os.AsyncTask;

import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.pictureedit.utils.SourceLocalUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FileListTask extends AsyncTask {

    final LoadDataCallback callback;
    final File targetFile;
    final List serList;

    FileListTask(LoadDataCallback callback,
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
        if (!this.targetFile.exists()) {
            this.targetFile.mkdirs();
        }

        File[] files = this.targetFile.listFiles();
        if (files != null) {
            if (files.length != 0) {
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File file = files[i];
                    // The test keeps entries that are not regular files, so subdirectories are
                    // collected and plain files are skipped. Items are therefore paired with
                    // folders.
                    if (!file.isFile()) {
                        filePath.add(file.getPath());
                    }
                }
            }
        }
        return filePath;
    }

    protected void deliverResult(List filePath) {
        super.onPostExecute(filePath);
        // No collected entries, including when listFiles returns null for an unreadable directory,
        // leads to onFail("") instead of onComplete.
        if (!filePath.isEmpty()) {
            int size = this.serList.size();

            for (int i = 0; i < size; ++i) {
                SourceInfo bean = (SourceInfo) this.serList.get(i);

                int pathCount = filePath.size();
                for (int j = 0; j < pathCount; ++j) {
                    String path = (String) filePath.get(j);
                    String name = FilePathManager.getFileNameFromPath(path);
                    // The file-name part of bean.getName() is compared null-safely. On the first
                    // hit the path is set before putLocalTypefaceInfo2Bean runs, so that call sees
                    // it. break then ignores any later folders with the same name.
                    if (Intrinsics.areEqual(FilePathManager.getFileNameFromPath(bean.getName()), name)) {
                        bean.setLocalPath(path);
                        SourceLocalUtil.getInstance().putLocalTypefaceInfo2Bean(bean);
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
