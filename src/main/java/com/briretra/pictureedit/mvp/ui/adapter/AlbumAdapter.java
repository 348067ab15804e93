/*
 * Shows the album as a list of date groups, each binding its images into a nested 4-column grid
 * backed by its own ImageAdapter. Taps on grid items go through one handler. In choose mode it
 * toggles selection, capped by the size of the AppSettings banner list; otherwise it reports a
 * single pick. Each change reaches the SelectListener with the group's position, and
 * clearSelection and refreshGroup let the owner undo a selection and redraw groups.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.AlbumBean;
import app.gallery.MediaData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;

import java.util.List;
import java.util.Objects;

/**
 * 相册图片adapter
 */
public final class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder>
{
    /**
     * Passed to every ImageAdapter created in setupImageList.
     */
    private final int imageMode;
    private SelectListener selectListener;
    /**
     * Switches the grid click handler between multi-select toggling and single pick.
     */
    private boolean chooseMode;

    public AlbumAdapter(@NonNull List mDatas, int imageMode) {
        super(R.layout.item_album, mDatas);
        this.imageMode = imageMode;
    }

    /**
     * Runs on every bind, so each rebind of a group creates a fresh layout manager and
     * ImageAdapter for its grid; nested scrolling is turned off so the outer list handles
     * scrolling.
     */
    private final void setupImageList(@NonNull RecyclerView imageList, @NonNull List images, int groupPosition) {
        imageList.setNestedScrollingEnabled(false);
        imageList.setLayoutManager(new GridLayoutManager(this.mContext, 4));
        ImageAdapter imageAdapter = new ImageAdapter(images, this.imageMode);
        imageList.setAdapter(imageAdapter);

        final AlbumAdapter albumAdapter = this;
        // groupPosition is the outer adapter position captured at bind time; groupPosition1 is the
        // tapped image's index within that group's list.
        imageAdapter.setOnItemClickListener((adapter, view, groupPosition1) -> {
            MediaData mediaData = (MediaData)images.get(groupPosition1);
            // A file that no longer exists on disk only triggers a toast; nothing is selected or
            // reported.
            if (!FileUtil.isFileExist(mediaData.getFilePath())) {
                ToastUtil.s(albumAdapter.mContext.getString(R.string.album_choose_null));
            } else if (albumAdapter.chooseMode) {
                Boolean chosen = mediaData.getChosen();
                // getChosen must not be null; a null value throws here before any state changes.
                Objects.requireNonNull(chosen);
                // Deselecting: the listener gets the new false state, then every group referenced
                // by the banner list is redrawn.
                if (chosen) {
                    Boolean isChosen = mediaData.getChosen();
                    Objects.requireNonNull(isChosen);
                    mediaData.setChosen(!isChosen);
                    if (albumAdapter.selectListener != null) {
                        SelectListener listener = albumAdapter.selectListener;

                        String path = mediaData.getFilePath();
                        Objects.requireNonNull(path);

                        Boolean chosen1 = mediaData.getChosen();
                        Objects.requireNonNull(chosen1);
                        listener.onSelectChanged(path, chosen1, groupPosition);
                    }

                    List chooseInfos = AppSettings.getInstance().getBannerList();
                    if (chooseInfos.size() > 0) {
                        int preGroupPosition = -1;
                        int l = 0;

                        // Consecutive entries with the same group are redrawn once: for groups [2,
                        // 2, 5] refreshGroup runs for 2 and 5, while a group that reappears later,
                        // as in [2, 5, 2], is redrawn again.
                        for (int group = chooseInfos.size();
                             l < group; ++l) {
                            ChooseInfo chooseInfo = (ChooseInfo) chooseInfos.get(l);
                            int groupPosition2 = chooseInfo.getGroupPosition();
                            if (preGroupPosition != groupPosition2) {
                                albumAdapter.refreshGroup(groupPosition2);
                            }
                            preGroupPosition = groupPosition2;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (AppSettings.getInstance().getBannerList().size() >= 9) {
                    ToastUtil.s(albumAdapter.mContext.getString(R.string.album_choose_max));
                } else {
                    Boolean isChosen = mediaData.getChosen();
                    Objects.requireNonNull(isChosen);
                    mediaData.setChosen(!isChosen);
                    if (albumAdapter.selectListener != null) {
                        SelectListener listener = albumAdapter.selectListener;

                        String path = mediaData.getFilePath();
                        Objects.requireNonNull(path);

                        Boolean chosenNow = mediaData.getChosen();
                        Objects.requireNonNull(chosenNow);
                        listener.onSelectChanged(path, chosenNow, groupPosition);
                    }

                    adapter.notifyDataSetChanged();
                }
            } else {
                // Outside choose mode the item is left unchosen but reported with chosen true, so
                // the tap acts as a single pick without marking the grid.
                mediaData.setChosen(false);
                if (albumAdapter.selectListener != null) {
                    SelectListener listener = albumAdapter.selectListener;
                    String filePath = mediaData.getFilePath();
                    Objects.requireNonNull(filePath);
                    listener.onSelectChanged(filePath, true, groupPosition);
                }

            }
        });
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable AlbumBean item) {
        if (helper != null && item != null) {
            helper.setText(R.id.item_create_time, item.getCreateTime());
            // requireNonNull throws if the row has no item_image_list view.
            final RecyclerView imageList = (RecyclerView)helper.getView(R.id.item_image_list);
            Objects.requireNonNull(imageList);
            List images = item.getDatas();
            setupImageList(imageList, images, helper.getAdapterPosition());
        }

    }

    public final void refreshGroup(int groupPosition) {
        notifyItemChanged(groupPosition);
    }

    public final void setChooseMode(boolean b) {
        chooseMode = b;
    }

    public final void clearSelection(@NonNull ChooseInfo info) {
        // The info's group position must be a valid index into the data. Only the first image with
        // a matching path is cleared, and Objects.equals also treats two null paths as a match.
        List datas = this.mData.get(info.getGroupPosition()).getDatas();
        int l = 0;

        for (int size = datas.size(); l < size; ++l) {
            if (Objects.equals(info.getPath(), ((MediaData) datas.get(l)).getFilePath())) {
                ((MediaData) datas.get(l)).setChosen(false);
                break;
            }
        }

        // Rebinds every group, which rebuilds their grids with the updated chosen flags.
        notifyDataSetChanged();
    }

    public final void setSelectListener(@NonNull SelectListener listener) {
        this.selectListener = listener;
    }

    public interface SelectListener {
        void onSelectChanged(@NonNull String path, boolean chosen, int groupPosition);
    }
}
