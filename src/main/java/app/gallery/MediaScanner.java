/*
 * Scans the external image store on a background thread, turns the rows into MediaData items,
 * groups them by formatted creation time, and reports the groups to a Handler. load starts a
 * thread that stores its filter flag in a thread-local. The thread then runs queryImages, which
 * calls readCursor, which calls groupAndDispatch. With the flag set, a filtered list goes to
 * setGridList; without it, the unfiltered groups go to setTemplateList. In both cases the expiry
 * time is stamped and a scan-finished message is posted.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 加载本地资源
 */
public final class MediaScanner {

    /**
     * Static, holding the flag from the most recent load call. Each scan reads the flag of its
     * own load call from scanFilter.
     */
    private static boolean filterSmall;
    /**
     * Each scan thread sets its own copy, so scans running at the same time keep separate values.
     * A thread that never sets it reads null, and Boolean.TRUE.equals(null) treats that as false.
     */
    private static final ThreadLocal<Boolean> scanFilter = new ThreadLocal<>();
    public static final MediaScanner INSTANCE = new MediaScanner();

    /**
     * Returns at once. Results arrive later on the handler, and a null handler only skips that
     * message.
     */
    public final void load(final Context context,
                           final Handler handler,
                           final boolean filterSmall) {
        MediaScanner.filterSmall = filterSmall;
        new Thread(new Runnable() {
            public final void run() {
                // This must run inside the new thread, because a ThreadLocal set on the caller's
                // thread is not visible here.
                scanFilter.set(filterSmall);
                MediaScanner.this.queryImages(context, handler);
            }
        }).start();
    }


    private final void queryImages(Context context, Handler handler) {
        String[] projection = new String[]{"_id", "_data", "orientation", "date_added", "mime_type", "latitude", "longitude", "width", "height"};
        Cursor cursor = null;

        try {
            // Sorting newest first by date_added matters because groupByDate compares each item
            // only with the last item of the last group.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added desc");
            // moveToFirst is needed because readCursor's do-while reads the current row before
            // advancing. A null or empty cursor sends an empty list with the finished code
            // instead.
            if (cursor != null && cursor.moveToFirst()) {
                INSTANCE.readCursor(context, cursor, handler);
            } else {
                Message message = new Message();
                message.obj = new ArrayList();
                message.what = ScanStatus.INSTANCE.getScanFinished();
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Precondition: the cursor is on a valid row. Rows whose width or height is not positive are
     * skipped, and kept rows start with no duration or thumbnail and unchosen.
     */
    private final void readCursor(Context context, Cursor cursor, Handler handler) {
        List<MediaData> mediaList = new ArrayList<>();

        do {
            long id = CursorHelper.INSTANCE.readLong(cursor, "_id");
            long dateAdded = CursorHelper.INSTANCE.readLong(cursor, "date_added");
            String path = CursorHelper.INSTANCE.readString(cursor, "_data");
            String mimeType = CursorHelper.INSTANCE.readString(cursor, "mime_type");
            float latitude = CursorHelper.INSTANCE.readFloat(cursor, "latitude");
            float longitude = CursorHelper.INSTANCE.readFloat(cursor, "longitude");
            int width = CursorHelper.INSTANCE.readInt(cursor, "width");
            int height = CursorHelper.INSTANCE.readInt(cursor, "height");
            String albumName = CursorHelper.INSTANCE.fileNameFromPath(path);
            if (width > 0 && height > 0) {
                MediaData item = new MediaData(id, dateAdded, null, albumName, path, null, mimeType, latitude, longitude, width, height, false);
                mediaList.add(item);
            }
        } while (cursor.moveToNext());

        this.groupAndDispatch(context, mediaList, handler);
    }


    /**
     * The handler receives the list returned by groupByDate. AppSettings receives either that same
     * list or a filtered copy of it.
     */
    private final void groupAndDispatch(Context context, List<MediaData> mediaList, Handler handler) {
        List<AlbumBean> groups = this.groupByDate(context, mediaList);
        if (Boolean.TRUE.equals(scanFilter.get())) {
            List<AlbumBean> filtered = this.filterImages(context, groups);
            AppSettings.getInstance().setGridList(filtered);
        } else {
            AppSettings.getInstance().setTemplateList(groups);
        }

        AppSettings.getInstance().setExpireTime(System.currentTimeMillis());
        Message message = new Message();
        message.obj = groups;
        message.what = ScanStatus.INSTANCE.getScanFinished();
        if (handler != null) {
            handler.sendMessage(message);
        }

    }

    // 去掉过高或宽高为0的图片，并移除因此变空的相册
    private final List<AlbumBean> filterImages(Context context, List<AlbumBean> groups) {
        // Copies only the outer list. Items are removed from each AlbumBean's own data list, so
        // the groups passed in lose them too. Albums that become empty are dropped only from the
        // returned copy.
        List<AlbumBean> result = new ArrayList<>(groups);
        List<AlbumBean> emptyGroups = new ArrayList<>();
        List<MediaData> removed = new ArrayList<>();
        // The cut-off comes from Arith.mul of getMaxHeight and 1.5. Both checks use >=, so a
        // height exactly equal to the cut-off is removed.
        double maxHeight = Arith.mul(ImageUtils.getMaxHeight(), 1.5);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        emptyGroups.clear();
        int groupCount = result.size();

        for (int i = 0; i < groupCount; ++i) {
            List datas = result.get(i).getDatas();
            // Removals are applied after the inner loop, because removing from datas while j runs
            // up to a fixed itemCount would skip items or run past the end.
            removed.clear();
            int itemCount = datas.size();

            for (int j = 0; j < itemCount; ++j) {
                MediaData item = (MediaData) datas.get(j);
                // Every item is reset to unchosen before any check, including items that end up
                // removed.
                item.setChosen(false);
                int[] imageSize;
                // A zero height or zero width is replaced by the size read from the file, and both
                // dimensions are overwritten together.
                if (item.getHeight() != null && item.getHeight() == 0) {
                    imageSize = ImageUtils.getImageWidthHeight(item.getFilePath());
                    item.setWidth(imageSize[0]);
                    item.setHeight(imageSize[1]);
                } else if (item.getWidth() != null && item.getWidth() == 0) {
                    imageSize = ImageUtils.getImageWidthHeight(item.getFilePath());
                    item.setWidth(imageSize[0]);
                    item.setHeight(imageSize[1]);
                }

                int height = item.getHeight();
                if (height >= maxHeight) {
                    removed.add(item);
                } else {
                    // An item stays only if both sides are non-zero and the bitmap height computed
                    // from width, height and screen width is above 0 and below the cut-off. Every
                    // other path adds it to removed.
                    if (item.getWidth() != 0) {
                        if (item.getHeight() != 0) {
                            int width = item.getWidth();
                            int imageHeight = item.getHeight();
                            int bitmapHeight = BitmapUtils.getBitmapHeight(width, imageHeight, screenWidth);
                            if (bitmapHeight >= maxHeight || bitmapHeight == 0) {
                                removed.add(item);
                            }
                            continue;
                        }
                    }

                    removed.add(item);
                }
            }

            int removedCount = removed.size();

            for (int k = 0; k < removedCount; ++k) {
                // remove(Object) matches by MediaData.equals, so for each collected item it drops
                // the first item equal to it.
                datas.remove(removed.get(k));
            }

            if (datas.size() == 0) {
                emptyGroups.add(result.get(i));
            }
        }

        // AlbumBean does not override equals, so removeAll matches by identity.
        result.removeAll(emptyGroups);
        return result;
    }

    /**
     * Walks the newest-first list once, comparing each item's formatted time with that of the last
     * item in the newest group. A match appends to that group; otherwise a new AlbumBean starts.
     * Example: items formatting to X, X, Y give [X: 2 items] and [Y: 1 item].
     */
    private final List<AlbumBean> groupByDate(Context context, List<MediaData> mediaList) {
        List<AlbumBean> groups = new ArrayList<>();
        int count = mediaList.size();
        // groupCount starts at 0 and is refreshed after each item, so it always points one past
        // the last group.
        int groupCount = groups.size();

        for (int i = 0; i < count; ++i) {
            if (groupCount != 0) {
                MediaData item = mediaList.get(i);
                String date = TimeUtils.millis2String(item.getCreateTime() * 1000L,
                        new SimpleDateFormat(context.getString(R.string.format_time_one)));
                List lastDatas = groups.get(groupCount - 1).getDatas();
                MediaData previous = (MediaData) lastDatas.get(lastDatas.size() - 1);
                String previousDate = TimeUtils.millis2String(previous.getCreateTime() * 1000L,
                        new SimpleDateFormat(context.getString(R.string.format_time_one)));
                if (Objects.equals(previousDate, date)) {
                    groups.get(groupCount - 1).getDatas().add(mediaList.get(i));
                } else {
                    List datas = new ArrayList();
                    datas.add(mediaList.get(i));
                    groups.add(new AlbumBean(date, datas));
                }
            } else {
                // The first item always opens a group, since there is nothing before it to compare
                // with.
                List datas = new ArrayList();
                String date = TimeUtils.millis2String(mediaList.get(i).getCreateTime() * 1000L,
                        new SimpleDateFormat(context.getString(R.string.format_time_one)));
                datas.add(mediaList.get(i));
                groups.add(new AlbumBean(date, datas));
            }

            groupCount = groups.size();
        }

        // With the flag set, the groups are filtered here, and groupAndDispatch then runs
        // filterImages again on this result.
        if (Boolean.TRUE.equals(scanFilter.get())) {
            return this.filterImages(context, groups);
        }
        else return groups;
    }

    private MediaScanner() {
    }

}
