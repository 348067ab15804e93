/*
 * A 300dp bottom sheet in which the user picks one cover element for CoverEditActivity; the int
 * type from the arguments chooses the kind: 1 typefaces, 2 favourite sources, 3 device photos, 4 a
 * colour layer. doMyWork takes the host activity, then loadContentByType builds the matching list
 * and starts its load. Typefaces arrive later through addTypefaceSources. Photos come from a
 * cached list in AppSettings or from MediaScanner through loadHandler. Taps mark one entry and
 * store it in selectedTypeface, selectedPath or selectedColor, and the confirm button passes that
 * value to the activity and dismisses.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.fragment.BaseBottomSheetFrag;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.FileSaveUtils;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.mvp.ui.activity.CoverEditActivity;
import com.briretra.pictureedit.mvp.ui.adapter.ColorBgAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.CoverAlbumAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.SourceAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.TypefaceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.gallery.AlbumBean;
import app.gallery.MediaData;
import app.gallery.MediaScanner;
import analytics.EventTracker;

/**
 * Handles both toolbar buttons itself. Each list's item taps go to listeners set in the setup
 * methods.
 */
public class CoverBotFragment extends BaseBottomSheetFrag implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private View titleBar;
    private LinearLayout sureButton;

    /**
     * Read from the arguments in onCreate. Only 1 to 4 build a list, so any other value shows an
     * empty sheet, and confirming just dismisses it.
     */
    private int type;
    private String content;
    /**
     * Square cell size in pixels for the three-column grids. Each setup method recomputes it
     * before building its adapter.
     */
    private int itemWidth;
    private int itemHeight;
    private CoverEditActivity editActivity;
    private RecyclerView botList;
    private RecyclerView latelyColorList;
    private RecyclerView defaultColorList;
    private ColorBgAdapter latelyColorAdapter;
    private ColorBgAdapter defaultColorAdapter;
    private LoadStatusLayout loadStatusLayout;
    private LinearLayout colorLayout;
    private CoverAlbumAdapter albumAdapter;
    /**
     * Shared by types 2 and 3. confirmSelection loads it only when it is non-empty.
     */
    private String selectedPath;
    /**
     * Row data for whichever grid adapter the type chose. After the adapter is built with this
     * list, the loaders only clear and add to it and never replace it, so notifyDataSetChanged
     * redraws the list that holds the new data.
     */
    private List sources;
    private Typeface selectedTypeface;
    private SourceAdapter sourceAdapter;
    private TypefaceAdapter typefaceAdapter;
    /**
     * Index 0 is the entry that opens the colour picker (see its click listener). Recent colours
     * follow from index 1, and applyColor caps the list at five entries.
     */
    private List latelyColors;
    private String selectedColor;
    private List defaultColors;
    /**
     * Set by the host through setOnDismissListener. onDismiss calls it after the base dismiss
     * handling.
     */
    private OnDismissListener dismissListener;

    /**
     * Lets the host react whenever the sheet closes, whether by back, confirm or opening the
     * colour picker.
     */
    public interface OnDismissListener{
        void onDismiss();
    }

    /**
     * The type and content go into the arguments under "act_type" and "act_content", so onCreate
     * can read them back. content is also the title text and part of every analytics label.
     */
    public static CoverBotFragment newInstance(int type,String content){
        CoverBotFragment coverBotFragment = new CoverBotFragment();
        Bundle args = new Bundle();
        args.putInt("act_type",type);
        args.putString("act_content",content);
        coverBotFragment.setArguments(args);
        return coverBotFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cover_bot;
    }

    @Override
    protected void setContentView(Dialog dialog) {
        // The sheet height is fixed at 300dp, converted to pixels, whatever the screen size. The
        // width fills the parent.
        int screenHeight = DisplayUtil.dip2px(mContext,300);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        dialog.setContentView(rootView, params);
    }

    @Override
    public void initView() {
        backButton = rootView.findViewById(R.id.back);
        titleView = rootView.findViewById(R.id.title);
        titleBar = rootView.findViewById(R.id.topbar);
        sureButton = rootView.findViewById(R.id.cover_sure);
        botList = rootView.findViewById(R.id.cover_bot_list);
        colorLayout = rootView.findViewById(R.id.cover_color_layout);
        latelyColorList = rootView.findViewById(R.id.color_lately_list);
        defaultColorList = rootView.findViewById(R.id.color_default_list);
        loadStatusLayout = rootView.findViewById(R.id.loading_layout);

        titleBar.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.icon_back_white);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(content);

        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When AntiShake.check returns true for this view id, the click is dropped, so a quick
        // second tap cannot confirm or dismiss twice.
        if(AntiShake.check(v.getId())){
            return;
        }
        int id = v.getId();
        if (id == R.id.cover_sure) {//确认使用
            // confirmSelection dismisses the sheet itself, so tracking runs after the sheet has
            // begun to close.
            confirmSelection();
            EventTracker.track(mContext, "event_video_cover_edit",
                    "图片编辑_视频封面_" + content + "_确认使用");
        } else if (id == R.id.back) {//返回
            dismiss();
            EventTracker.track(mContext, "event_video_cover_edit",
                    "图片编辑_视频封面_" + content + "_返回");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and content stays null, so no branch in
        // loadContentByType matches.
        if(getArguments() != null){
            content = getArguments().getString("act_content");
            type = getArguments().getInt("act_type");
        }
    }

    @Override
    public void doMyWork() {
        // The host must be a CoverEditActivity or this cast throws. It is set before
        // loadContentByType because type 1 calls loadFontData on it immediately.
        editActivity = (CoverEditActivity) getActivity();
        loadContentByType();
    }

    /**
     * Receives MediaScanner results as a List of AlbumBean in message.obj. sources is cleared
     * first, so a result that comes after a cached load replaces the entries instead of doubling
     * them.
     */
    private Handler loadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            sources.clear();
            List<AlbumBean> result = (List<AlbumBean>) message.obj;
            onAlbumLoaded(result);
            return false;
        }
    });

    /**
     * Each branch creates its lists before its setup method runs, because the adapters are built
     * around those lists. Status 3 is set while data is pending and status 1 when a load yields
     * nothing.
     */
    private void loadContentByType() {
        botList.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
        switch (type){
            case 1://加载字体样式
                sources = new ArrayList<>();
                setupTypefaceList();
                // The list stays in status 3 until the activity hands the fonts back through
                // addTypefaceSources.
                loadStatusLayout.setLayoutStatus(3);
                editActivity.loadFontData();
                break;
            case 2://加载素材库
                sources = new ArrayList<>();
                setupSourceList();
                loadSourceList();
                break;
            case 3://加载相册
                sources = new ArrayList<>();
                setupAlbumList();
                loadAlbumData();
                break;
            case 4://创建颜色图层
                latelyColors = new ArrayList<>();
                defaultColors = new ArrayList<>();
                setupColorLists();
                // Colour mode swaps the single grid for the two colour lists.
                botList.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                loadColors();
                break;
        }
    }

    /**
     * Single selection: every flag is cleared, the tapped entry is marked and its typeface stored.
     * The full notify then redraws each cell's highlight.
     */
    private void selectTypeface(int position) {
        for (Object source : sources) {
            SourceInfo item = (SourceInfo) source;
            item.setClick(false);
        }
        SourceInfo o = (SourceInfo) sources.get(position);
        o.setClick(true);
        selectedTypeface = o.getTypeface();
        typefaceAdapter.notifyDataSetChanged();
    }

    /**
     * If nothing was chosen, the branch does nothing and the sheet only closes. Type 1 adds a text
     * sticker whose text is the app name, drawn in the chosen typeface.
     */
    private void confirmSelection() {
        switch (type){
            case 1://字体样式
                if(selectedTypeface != null){
                    editActivity.addTextSticker(getString(R.string.app_name),selectedTypeface);
                }
                break;
            case 2://素材库
            case 3://相册
                if(!TextUtil.isEmpty(selectedPath)){
                    editActivity.loadImage(selectedPath,true);
                }
                break;
            case 4://颜色图层
                applyColor(selectedColor);
                break;
        }
        dismiss();
    }

    /**
     * Flattens every album's media into SourceInfo entries that carry only the file path; for
     * example, albums of 3 and 4 items give 7 entries. It never clears sources, so its callers do
     * that first. A null or empty result shows status 1 instead of hiding the loading layout.
     */
    private void onAlbumLoaded(List data){
        if(data != null && data.size() > 0){
            for (Object gridItem : data) {
                AlbumBean albumBean = (AlbumBean) gridItem;
                List<MediaData> datas = albumBean.getDatas();
                for (MediaData data1 : datas) {
                    SourceInfo info = new SourceInfo();
                    info.setLocalPath(data1.getFilePath());
                    sources.add(info);
                }
            }
            loadStatusLayout.setVisibility(View.GONE);
        }else{
            loadStatusLayout.setLayoutStatus(1);
        }
        if(albumAdapter != null){
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void setupAlbumList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        botList.setLayoutManager(gridLayoutManager);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int dp12 = DisplayUtil.dip2px(mContext, 12f);
        int dp100 = DisplayUtil.dip2px(mContext, 100f);
        // Three columns with four 12dp gaps. For example, a 1080px screen at density 3 gives dp12
        // = 36, so (1080 - 144) / 3 = 312px per cell.
        itemWidth = (screenWidth - dp12 * 4) / 3;
        itemHeight = itemWidth;
        // Integer division yields 0 when the width left after the gaps is under 3px, so cells fall
        // back to 100dp square.
        if(itemWidth == 0){
            itemWidth = dp100;
            itemHeight = dp100;
        }
        int halfPad = dp12 / 2;
        EvenItemDecoration decoration = new EvenItemDecoration(halfPad, halfPad * 2, 3);
        botList.addItemDecoration(decoration);
        albumAdapter = new CoverAlbumAdapter(sources,itemWidth,itemHeight);
        botList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before marking the tapped photo, so only one stays
                // highlighted.
                for (Object source : sources) {
                    SourceInfo item = (SourceInfo) source;
                    item.setClick(false);
                }
                SourceInfo o = (SourceInfo) sources.get(position);
                o.setClick(true);
                selectedPath = o.getLocalPath();
                albumAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadAlbumData() {
        sources.clear();
        List gridLists = AppSettings.getInstance().getGridList();
        // Read as the time the cached list was stored. The cache is used only while less than
        // 300000 ms (five minutes) have passed since then.
        long expireTime = AppSettings.getInstance().getExpireTime();//数据过期时间为五分钟
        loadStatusLayout.setLayoutStatus(3);
        //判断是否使用缓存
        if(System.currentTimeMillis() - expireTime < 300000 && gridLists.size() != 0){
            onAlbumLoaded(gridLists);
        }else{
            MediaScanner.INSTANCE.load(mContext,loadHandler,true);
        }
    }

    /**
     * Recent colours form one horizontal row and the preset colours a six-column grid.
     */
    private void setupColorLists() {
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        latelyColorList.setLayoutManager(llManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,6);
        defaultColorList.setLayoutManager(gridLayoutManager);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int dp4 = DisplayUtil.dip2px(mContext, 40f);
        // With 40dp items, six per row, the width left is split 14 ways; for example, a 1080px
        // screen at density 3 gives (1080 - 720) / 14 = 25px, and halfPad = 50px.
        int dp28 = (screenWidth - dp4 * 6) / 14;
        int halfPad = dp28 * 2;
        latelyColorAdapter = new ColorBgAdapter(latelyColors,halfPad,true);
        latelyColorList.setAdapter(latelyColorAdapter);
        latelyColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first entry is not a colour. The sheet closes, then the activity shows its
                // own colour picker, so nothing here is selected.
                if(position == 0){//打开调色板
                    dismiss();
                    editActivity.showColorPicker();
                }else{
                    // Clears the preset flags too, so one colour stays selected across both lists.
                    for (Object defaultColor : defaultColors) {
                        ColorBean item = (ColorBean) defaultColor;
                        item.setClicked(false);
                    }
                    if(defaultColorAdapter != null){
                        defaultColorAdapter.notifyDataSetChanged();
                    }

                    for (Object latelyColor : latelyColors) {
                        ColorBean item = (ColorBean) latelyColor;
                        item.setClicked(false);
                    }
                    ColorBean colorBean = (ColorBean) latelyColors.get(position);
                    selectedColor = colorBean.getColorStr();
                    colorBean.setClicked(true);
                    latelyColorAdapter.notifyDataSetChanged();
                }
            }
        });
        EvenItemDecoration decoration = new EvenItemDecoration(dp28, halfPad, 6);
        defaultColorList.addItemDecoration(decoration);
        defaultColorAdapter = new ColorBgAdapter(defaultColors,0,false);
        defaultColorList.setAdapter(defaultColorAdapter);
        defaultColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirrors the recent-list listener: a preset tap clears both lists' flags before
                // marking itself, so one highlight stays across both lists.
                for (Object defaultColor : defaultColors) {
                    ColorBean item = (ColorBean) defaultColor;
                    item.setClicked(false);
                }
                ColorBean colorBean = (ColorBean) defaultColors.get(position);
                selectedColor = colorBean.getColorStr();

                for (Object latelyColor : latelyColors) {
                    ColorBean item = (ColorBean) latelyColor;
                    item.setClicked(false);
                }
                if(latelyColorAdapter != null){
                    latelyColorAdapter.notifyDataSetChanged();
                }

                colorBean.setClicked(true);
                defaultColorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadColors() {
        // Restores the list that applyColor saved under "lately_color". If nothing was saved, a
        // single white entry is added to take the index-0 picker slot.
        List luckyColor = (List) FileSaveUtils.getInstance().readObjectFromLocal(mContext, "lately_color");
        if(luckyColor == null || luckyColor.size() ==0 ){
            latelyColors.add(new ColorBean("#ffffff"));
        }else{
            latelyColors.addAll(luckyColor);
        }
        if(latelyColorAdapter != null){
            latelyColorAdapter.notifyDataSetChanged();
        }
        // Appends without clearing. This is only safe because loadContentByType gives this method
        // fresh lists.
        defaultColors.addAll(EditFunRepository.getInstance().getPresetColors());
        if(defaultColorAdapter != null){
            defaultColorAdapter.notifyDataSetChanged();
        }
    }

    private void loadSourceList() {
        sources.clear();
        // The first favourite is dropped when its path is the marker "cover_create"; the rest
        // become the grid.
        List favouriteList = AppSettings.getInstance().getFavoriteList();
        //如果第一条是指定的提示数据,则删除
        String localPath = favouriteList.size() > 0 ? ((SourceInfo) favouriteList.get(0)).getLocalPath() : null;
        if(localPath != null && localPath.equals("cover_create")){
            favouriteList.remove(0);
        }
        if(favouriteList.size() > 0){
            sources.addAll(favouriteList);
            if(sourceAdapter != null){
                sourceAdapter.notifyDataSetChanged();
            }
            // Preselects the first favourite already flagged as clicked, so confirming right away
            // uses it.
            for (Object source : sources) {
                SourceInfo sourceInfo = (SourceInfo) source;
                if(sourceInfo.isClick()){
                    selectedPath = sourceInfo.getLocalPath();
                    break;
                }
            }
        }else{
            loadStatusLayout.setLayoutStatus(1);
        }

    }

    /**
     * Same grid sizing as setupAlbumList.
     */
    private void setupSourceList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        botList.setLayoutManager(gridLayoutManager);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int dp12 = DisplayUtil.dip2px(mContext, 12f);
        int dp100 = DisplayUtil.dip2px(mContext, 100f);
        itemWidth = (screenWidth - dp12 * 4) / 3;
        itemHeight = itemWidth;
        if(itemWidth == 0){
            itemWidth = dp100;
            itemHeight = dp100;
        }
        int halfPad = dp12 / 2;
        EvenItemDecoration decoration = new EvenItemDecoration(halfPad, halfPad * 2, 3);
        botList.addItemDecoration(decoration);
        sourceAdapter = new SourceAdapter(sources,itemWidth,itemHeight);
        botList.setAdapter(sourceAdapter);
        sourceAdapter.setListener(new SourceAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                for (Object source : sources) {
                    SourceInfo item = (SourceInfo) source;
                    item.setClick(false);
                }
                SourceInfo o = (SourceInfo) sources.get(position);
                o.setClick(true);
                selectedPath = o.getLocalPath();
                // Each selection also posts EventMessage 16 on the default EventBus.
                EventBus.getDefault().post(new EventMessage(16));
                sourceAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupTypefaceList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        botList.setLayoutManager(gridLayoutManager);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int dp12 = DisplayUtil.dip2px(mContext, 12f);
        int dp100 = DisplayUtil.dip2px(mContext, 100f);
        itemWidth = (screenWidth - dp12 * 4) / 3;
        itemHeight = itemWidth;
        if(itemWidth == 0){
            itemWidth = dp100;
            itemHeight = dp100;
        }
        int halfPad = dp12 / 2;
        EvenItemDecoration decoration = new EvenItemDecoration(halfPad, halfPad * 2, 3);
        botList.addItemDecoration(decoration);
        typefaceAdapter = new TypefaceAdapter(sources,itemWidth,itemHeight);
        botList.setAdapter(typefaceAdapter);
        typefaceAdapter.setListener(position -> {selectTypeface(position);});
    }

    /**
     * Lets the activity redraw the typeface cells without changing their data. It does nothing
     * unless type 1 built the adapter.
     */
    public void refreshTypefaceList(){
        if(typefaceAdapter != null){
            typefaceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Public, so the activity can pass a colour, as well as confirmSelection. An empty colour does
     * nothing. When the recent list exists, the colour moves to index 1 after the picker slot and
     * is saved.
     */
    public void applyColor(String selectedColor) {
        if(TextUtil.isEmpty(selectedColor))return;
        editActivity.createColorCanvas(selectedColor,0);
        //保存颜色到本地
        if(latelyColors != null && latelyColors.size() > 0){
            int existIndex = -1;//存在该数据
            // The search starts at 1 so the picker slot at index 0 is never matched or removed.
            for (int i = 1; i < latelyColors.size(); i++) {
                ColorBean colorBean = (ColorBean) latelyColors.get(i);
                if(colorBean.getColorStr().equals(selectedColor)){
                    existIndex = i;
                    break;
                }
            }
            if(existIndex != -1){
                latelyColors.remove(existIndex);
            }
            // Most-recent-first ordering. For example, with [picker, A, B, C, D], applying C
            // removes index 3 and inserts C at 1, giving [picker, C, A, B, D]. A new colour E
            // gives six entries, so the last one, D, is dropped.
            latelyColors.add(1,new ColorBean(selectedColor));
            if(latelyColors.size() > 5){
                latelyColors.remove(latelyColors.size() - 1);
            }
            FileSaveUtils.getInstance().writeObjectIntoLocal(mContext,"lately_color",latelyColors);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
        if(typefaceAdapter != null){
            typefaceAdapter.stopDownload();
        }
        if(sourceAdapter != null){
            sourceAdapter.stopDownload();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any MediaScanner result still queued, so handleMessage does not run after the
        // fragment is destroyed.
        if(loadHandler != null){
            loadHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void setOnDismissListener(OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * The activity's answer to loadFontData. It appends to sources rather than replacing it, and
     * preselects the first entry flagged as clicked. If the typeface adapter does not exist or the
     * data is empty, status 1 is shown instead.
     */
    public void addTypefaceSources(List data){
        if(typefaceAdapter != null && data != null && data.size() > 0){
            sources.addAll(data);
            typefaceAdapter.notifyDataSetChanged();
            loadStatusLayout.setVisibility(View.GONE);
            for (Object item : sources) {
                SourceInfo sourceInfo = (SourceInfo) item;
                if(sourceInfo.isClick()){
                    selectedTypeface = sourceInfo.getTypeface();
                    break;
                }
            }
        }else{
            loadStatusLayout.setLayoutStatus(1);
        }
    }
}
