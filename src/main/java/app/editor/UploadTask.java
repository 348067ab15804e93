/*
 * Runnable that uploads one file to Qiniu with a given key and token, keeping the presenter and
 * version for the callback.
 */
package app.editor;

import com.qiniu.android.storage.UploadManager;

import java.io.File;

class UploadTask implements Runnable {
    final ResourcePresenter presenter;
    final File file;
    final String name;
    final String token;
    final String currentVersion;

    UploadTask(ResourcePresenter presenter, File file, String name, String token, String currentVersion) {
        this.presenter = presenter;
        this.file = file;
        this.name = name;
        this.token = token;
        this.currentVersion = currentVersion;
    }

    @Override
    public void run() {
        // The completion handler receives this task so it can reach the presenter and version.
        new UploadManager().put(file, name,
                token, new UploadCallback(this), null);
    }
}
