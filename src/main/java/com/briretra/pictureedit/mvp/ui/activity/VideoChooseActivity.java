/*
 * Lists device videos in a three-column grid and keeps track of one selected item. initDatas sets
 * up the grid. If storage permission is already held, it asks the presenter for videos; otherwise
 * it shows the empty state and opens the permission dialog activity. EventBus event type 4 later
 * triggers the load. Results come back through onVideosLoaded and are appended to videoList, the
 * list the adapter displays. clickedPosition marks the one item whose clicked flag is set, and
 * onDestroy clears that flag.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.media.VideoInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.baseproject.widgets.decoration.VideoChooseDecoration;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.VideoAdapter;

import contract.VideoChoosePresenter;
import contract.VideoChooseView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import presenter.VideoChoosePresenterImpl;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 视频选择Activity
 */
public class VideoChooseActivity extends MvpBaseActivity<VideoChooseView, VideoChoosePresenter> implements VideoChooseView {


    /**
     * Path, duration and name of the last tapped video, copied in the item click handler.
     */
    private String selectedPath;
    private long selectedDuration;
    private String selectedName;
    private VideoAdapter videoAdapter;
    /**
     * -1 means nothing is selected yet; otherwise it is the index in videoList of the item whose
     * clicked flag is set.
     */
    private int clickedPosition = -1;
    /**
     * The same list instance is given to the adapter, so adding to it and then notifying refreshes
     * the grid.
     */
    private List videoList;
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.video_choose)
    TextView mChooseVideo;
    @BindView(R.id.video_loading)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.video_list)
    RecyclerView mRecyclerView;

    private void setupRecyclerView() {
        int screenWidth = DisplayUtil.getScreenWidth(this);
        int margin = DisplayUtil.dip2px(this, 10);
        // Four 10dp margins (two outer edges plus two gaps between three columns) are subtracted
        // before dividing by 3, and height is width / 0.75 for a 3:4 portrait cell. Example: a
        // 1080px screen at density 3 gives (1080 - 120) / 3 = 320 wide and 426 high (426.67
        // truncated).
        int width = (screenWidth - margin * 4) / 3;
        int height = (int) (width / 0.75f);
        videoList = new ArrayList();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.addItemDecoration(new VideoChooseDecoration(DisplayUtil.dip2px(this, 10), 3));
        mRecyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(videoList, width, height);
        videoAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim());
        mRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShake.check(view.getId())) return;
                VideoInfo videoInfo = (VideoInfo) videoList.get(position);
                // The previous item is cleared and redrawn before the new one is marked, so at
                // most one cell ever shows as selected.
                if (clickedPosition != -1) {
                    ((VideoInfo) videoList.get(clickedPosition)).setClicked(false);
                    videoAdapter.notifyItemChanged(clickedPosition);
                }
                videoInfo.setClicked(true);
                videoAdapter.notifyItemChanged(position);
                clickedPosition = position;
                selectedPath = ((VideoInfo) videoList.get(position)).getPath();
                selectedName = ((VideoInfo) videoList.get(position)).getName();
                selectedDuration = ((VideoInfo) videoList.get(position)).getDuration();
                LogUtil.e("视频选择：" + videoInfo.toString());

            }
        });
    }

    private void loadVideoList() {
        getPresenter().loadVideos();
    }

    private void onVideoChosen() {
    }

    @Override
    public void initDatas() {
        registerEventBus(this);
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.music_title_video));
        setupRecyclerView();
        if (PermissionHelper.isHasStoragePer(this)) {
            loadVideoList();
        } else {
            mLoadStatusLayout.setNoDataToast(getString(R.string.toast_no_video_data));
            // Status 1 with the no-video toast is the empty state, used both here and in
            // appendVideos.
            mLoadStatusLayout.setLayoutStatus(1);
            PermissionDialogActivity.startDialog(this, getString(R.string.per_title_storage),
                    getString(R.string.per_title_storage_toast), 3);
        }
    }

    @Override
    public void onVideosLoaded(List dataList) {
        appendVideos(dataList);
    }

    private void appendVideos(List dataList) {
        // Results are appended, never replacing earlier ones, so each load adds to the existing
        // list; a null or empty result shows the empty state instead.
        if (dataList != null && dataList.size() > 0) {
            videoList.addAll(dataList);
            videoAdapter.notifyDataSetChanged();
        } else {
            mLoadStatusLayout.setNoDataToast(getString(R.string.toast_no_video_data));
            mLoadStatusLayout.setLayoutStatus(1);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        // Resets the clicked flag on the selected VideoInfo before the screen goes away.
        if (clickedPosition != -1)
            ((VideoInfo) videoList.get(clickedPosition)).setClicked(false);
        super.onDestroy();
    }

    /*收到事件4时加载视频列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 4:
                loadVideoList();
                break;
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Loading sets the status layout to state 3; hideLoadingDialog hides the whole layout
        // rather than changing its state.
        mLoadStatusLayout.setLayoutStatus(3);
    }

    @Override
    public void hideLoadingDialog() {
        mLoadStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_video_choose;
    }

    @Override
    public VideoChoosePresenter createPresenter() {
        return new VideoChoosePresenterImpl(this);
    }

    @Override
    public VideoChooseView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @OnClick({R.id.top_back, R.id.video_choose})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id are dropped by AntiShake before the switch runs.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.video_choose:
                onVideoChosen();
                break;
        }
    }
}
