/*
 * Queries MediaStore for video rows on an io thread and hands a list to the view on the main
 * thread, showing the loading dialog first and hiding it on either outcome.
 */
package presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.briretra.baseproject.bean.media.VideoInfo;
import com.briretra.baseproject.utils.LogUtil;

import contract.VideoChoosePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the device's videos from MediaStore, newest first, off the main thread.
 */
public class VideoChoosePresenterImpl extends VideoChoosePresenter {
    private final Context context;

    public VideoChoosePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadVideos() {
        if (getView() == null) {
            return;
        }
        getView().showLoadingDialog("");
        // fromCallable runs queryVideos only on subscription; subscribeOn moves it to an io
        // thread, observeOn brings results to the main thread, and compose ties the stream to the
        // view's lifecycle.
        Observable.fromCallable(this::queryVideos)
                .compose(getView().<List<VideoInfo>>bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().onVideosLoaded(list);
                    }
                }, throwable -> {
                    LogUtil.e("视频查询失败：" + throwable);
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().onVideosLoaded(new ArrayList<VideoInfo>());
                    }
                });
    }

    private List<VideoInfo> queryVideos() {
        List<VideoInfo> list = new ArrayList<>();
        // This column order fixes the indexes read below: 0 id, 1 path, 2 name, 3 resolution, 4
        // size, 5 date added, 6 duration; change both together.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query can return null; the empty list then reaches the screen as a normal result.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new VideoInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getLong(5), cursor.getLong(6)));
            }
        } finally {
            // Runs even when a read throws, so the cursor is closed before the error reaches the
            // subscriber.
            cursor.close();
        }
        return list;
    }
}
