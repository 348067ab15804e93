/*
 * Shows a two-column grid of puzzle sources for a given act type and image count, and returns the
 * user's choice to the rest of the app. newInstance stores both numbers as arguments and onCreate
 * reads them back. init then builds a grid sized to the screen, and lazyLoad asks the presenter to
 * load sources from a directory chosen by those numbers. The presenter reports back through
 * onSourcesLoaded, addSources and the loading callbacks, which update the list and the
 * LoadStatusLayout. Tapping an item posts its name on the EventBus and closes the host activity.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.PuzzleSourceAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import contract.PresenterBase;
import contract.SourceView;

import app.editor.SourceListPresenter;

import io.reactivex.ObservableTransformer;

import com.trello.rxlifecycle3.android.FragmentEvent;

public class SourceFragment extends BaseLazyFragment<SourceView,PresenterBase> implements SourceView {

    @BindView(R.id.source_list)
    RecyclerView mSourceList;
    @BindView(R.id.loading_layout)
    LoadStatusLayout mLoadStatusLayout;

    private PuzzleSourceAdapter adapter;
    /**
     * Raw list of SourceInfo objects, created in init and only appended to afterwards.
     */
    private List sources;
    private int actType;
    private int imageCount;

    /**
     * Read once when the fragment object is built and sent as current_version with every load
     * request.
     */
    private String appVersion = AppUtil.getAppVersionName();

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);

        //动态计算出在不同手机上的适配宽高
        int width = DisplayUtil.getScreenWidth(mContext);
        int dim_12  = DisplayUtil.dip2px(mContext,12);
        int dim16_2 = DisplayUtil.dip2px(mContext,162) ;
        int dim24_0 = DisplayUtil.dip2px(mContext,240);
        // Two columns share the screen width with three 12dp gaps (left, middle, right), and the
        // height keeps the 162:240 base proportion. Example: with a 1080 px screen where dip2px
        // gives 36, 486 and 720, imageWidth = (1080 - 108)/2 = 486, the ratio is 1.0 and
        // imageHight = 720.
        int imageWidth = (width - dim_12*3)/2;
        int imageHight = (int)(dim24_0* (float) Arith.div(imageWidth,dim16_2,2));
        // If either size comes out as zero, fall back to the base size of 162dp by 240dp.
        if (imageWidth == 0 || imageHight ==0 ){
            imageWidth = dim16_2;
            imageHight = dim24_0 ;
        }
        // Half a gap becomes the list's own left and right margin, and the decoration gets offset
        // and twice offset for spacing between items.
        int offset =  dim_12/2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = offset;
        params.rightMargin = offset;
        mSourceList.setLayoutParams(params);

        mSourceList.addItemDecoration(new EvenItemDecoration(offset,offset*2,2));
        mSourceList.setLayoutManager(layoutManager);
        // Sizes, act type and image count are fixed when the adapter is created, so actType and
        // imageCount must already hold their argument values here.
        adapter = new PuzzleSourceAdapter(sources,imageWidth,imageHight,actType,imageCount);
        mSourceList.setAdapter(adapter);
        adapter.setListener(new PuzzleSourceAdapter.OnItemClickListener() {
            @Override
            public void onPositionSelected(int index) {
                // index is used as a position in this fragment's sources list. Event 23 carries
                // the chosen source's name, and finishing the activity makes that choice the
                // screen's result.
                SourceInfo info = (SourceInfo) sources.get(index);
                EventMessage msg = new EventMessage(23);
                msg.setSourceDirName(info.getName());
                EventBus.getDefault().post(msg);
                getActivity().finish();
            }
        });
    }

    private void loadSources() {
        // actType 0 gives type "1" and the poster directory; any other value uses the joint
        // directory. Both then append the image count and a separator, so imageCount 4 appends
        // "4/" on Android.
        String typeId = (actType + 1) + "";
        String dirPath = null;
        if ("1".equals(typeId)) {
            dirPath = FilePathManager.getPuzzlePosterDir() + imageCount + File.separator;
        } else {
            dirPath = FilePathManager.getPuzzleJointDir() + imageCount + File.separator;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("type_id", typeId);
        param.put("pic_num",""+imageCount);
        param.put("target","a_tpbjds");
        param.put("current_version",appVersion);

        // Both the request parameters and the local directory go to the presenter, which answers
        // through the SourceView callbacks below.
        getPresenter().loadLocalSources(param,dirPath);
    }

    public static SourceFragment newInstance(int actType,int imageCount) {
        SourceFragment fragment = new SourceFragment();
        Bundle args = new Bundle();
        args.putInt("act_type",actType);
        args.putInt("image_count",imageCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_source_list;
    }

    @Override
    protected void init() {
        // The list must exist before setupRecyclerView, which hands it to the adapter and to the
        // click listener.
        sources = new ArrayList();
        setupRecyclerView();
    }

    @Override
    protected void lazyLoad() {
        loadSources();
    }

    @Override
    public SourceView createView() {
        return this;
    }

    @Override
    public PresenterBase createPresenter() {
        return new SourceListPresenter(mContext);
    }

    @Override
    public void onSourcesLoaded(List sources) {
        // Appends only a non-empty result, and only once the adapter exists. A null or empty
        // result, or one arriving before init, shows load status 1 instead. The parameter shadows
        // the field, hence this.sources.
        if (sources != null && sources.size() > 0 && adapter != null) {
            this. sources.addAll(sources);
            adapter.notifyDataSetChanged();
        } else {
            mLoadStatusLayout.setLayoutStatus(1);
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        mLoadStatusLayout.setLayoutStatus(3);
    }

    @Override
    public void hideLoadingDialog() {
        // Hides the status layout entirely rather than switching it to another status.
        mLoadStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, both values stay 0, which selects type "1" and image count 0.
            actType = getArguments().getInt("act_type");
            imageCount = getArguments().getInt("image_count");
        }
    }

    @Override
    public void addSources(List sources) {
        // Unlike onSourcesLoaded, there is no empty check and no status change; the argument must
        // be non-null, because ArrayList.addAll throws on null.
        if (this.sources != null && adapter != null) {
            this.sources.addAll(sources);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's downloads before the base class tears the fragment down.
        if (adapter != null) {
            adapter.stopDownload();
        }
        super.onDestroy();
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        // Streams bound through this transformer are disposed when the fragment pauses, not when
        // it is destroyed.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }
}
