/*
 * Matches SourceInfo entries against the folders in a local directory and fills in a preview path
 * for each match. onPreExecute calls onStart, and collectSourceFiles lists the directory on a
 * background thread. attachLocalPreviews then updates the shared sourceList in place on the main
 * thread before handing it to onComplete.
 */
package app.model;

import android.os.AsyncTask;

import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.utils.FilePathManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Scans the local previews directory and marks downloaded sources
public final class LocalSourceScanTask extends AsyncTask {
    final LoadDataCallback callback;
    final File targetFile;
    /**
     * The caller's own list is modified and passed back through onComplete; no copy is made.
     */
    final List sourceList;

    LocalSourceScanTask(LoadDataCallback callback, File targetFile, List sourceList) {
        this.callback = callback;
        this.targetFile = targetFile;
        this.sourceList = sourceList;
    }

    protected List collectSourceFiles(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        List list = new ArrayList();
        // Creates the directory when it is missing, so a first run finds no folders and ends in
        // onFail.
        if (!this.targetFile.exists()) {
            this.targetFile.mkdirs();
        }
        File[] childFiles = this.targetFile.listFiles();
        if (childFiles != null) {
            boolean empty = childFiles.length == 0;
            if (!empty) {
                int count = childFiles.length;
                for (int i = 0; i < count; i++) {
                    File f = childFiles[i];
                    // Only entries that are not regular files, such as subdirectories, are kept,
                    // stored by their full path.
                    if (!f.isFile()) {
                        list.add(f.getPath());
                    }
                }
            }
        }
        return list;
    }

    protected void attachLocalPreviews(List filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        super.onPostExecute(filePath);
        // onFail follows only when no folders were found; otherwise onComplete fires even if no
        // source matched.
        if (!filePath.isEmpty()) {
            int sourceCount = this.sourceList.size();
            for (int si = 0; si < sourceCount; si++) {
                SourceInfo info = (SourceInfo) this.sourceList.get(si);
                int pathCount = filePath.size();
                for (int pj = 0; pj < pathCount; pj++) {
                    String str = (String) filePath.get(pj);
                    String fileName = FilePathManager.getFileNameFromPath(str);
                    // A source matches when its name equals the folder's file name. For a folder
                    // ".../abc" and a source named "abc", the local path becomes
                    // ".../abc/show.png", and the first match ends the inner loop.
                    if (Intrinsics.areEqual(info.getName(), fileName)) {
                        info.setLocalPath(str + File.separator + "show.png");
                        break;
                    }
                }
            }
            this.callback.onComplete(this.sourceList);
            return;
        }
        this.callback.onFail("");
    }

    @Override
    public Object doInBackground(Object[] os) {
        return collectSourceFiles((Void[]) os);
    }

    @Override
    public void onPostExecute(Object o1) {
        attachLocalPreviews((List) o1);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.callback.onStart();
    }
}
