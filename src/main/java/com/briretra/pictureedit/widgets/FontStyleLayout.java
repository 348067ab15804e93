/*
 * A panel of three horizontal lists, for style tools, palette colours and typefaces, that edits
 * the text sticker of an IMGView. The constructor inflates the layout, then calls loadData before
 * the list setup, because initColorList and initFontList read colorBeans and typefaces. The click
 * handlers use imageView, which is set only by syncWithSticker, so that call must come before any
 * list item is clicked. Each click reads the sticker's IMGText, changes one property and passes it
 * back through setText. syncWithSticker also does the reverse, copying the text's current
 * properties into the selection states of all three lists.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.adapter.ColorAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.EditTextAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.FontToolAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.view.IMGStickerTextView;
import me.minetsh.imaging.view.IMGView;

// 自定义字体样式布局
public class FontStyleLayout extends FrameLayout implements View.OnClickListener {

    private final Context context;
    private RecyclerView fontList;
    private RecyclerView toolList;
    private RecyclerView colorList;
    private FontToolAdapter toolAdapter;

    /**
     * Starts empty in loadData. setTypefaceList appends to this same list object, which was passed
     * to EditTextAdapter in initFontList, and then notifies the adapter.
     */
    private List typefaces;
    private List colorBeans;

    private IMGView imageView;

    private LinearLayout styleContainer;

    private ColorAdapter colorAdapter;

    private EditTextAdapter fontAdapter;

    private OnBackClickListener listener; // 回调接口

    private ImageView backButton;


    public interface OnBackClickListener {
        void onBackClick();
    }

    public FontStyleLayout(@NonNull Context context) {
        this(context, null);
    }

    public FontStyleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontStyleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
        loadData();
        initToolList();
        initColorList();
        initFontList();
    }

    private void initColorList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(linearLayoutManager);
        // 默认选中第一个颜色
        ((ColorBean) colorBeans.get(0)).setClicked(true);
        colorAdapter = new ColorAdapter(colorBeans);
        colorList.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the selection single: every colour is cleared before the clicked one is
                // marked.
                for (ColorBean colorBean : (List<ColorBean>) colorBeans) {
                    colorBean.setClicked(false);
                }
                ColorBean colorBean = (ColorBean) colorBeans.get(position);
                colorBean.setClicked(true);
                adapter.notifyDataSetChanged();
                // Changes are applied to the IMGText and then set back on the sticker view so that
                // it redraws with them.
                IMGText text = ((IMGStickerTextView) imageView.getStickerText()).getText();
                text.setColor(colorBean.getColorStr());
                ((IMGStickerTextView) imageView.getStickerText()).setText(text);

            }
        });
    }

    private void loadData() {
        colorBeans = EditFunRepository.getInstance().getPaletteColors();
        typefaces = new ArrayList<>();
    }

    private void initFontList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontList.setLayoutManager(linearLayoutManager);
        fontAdapter = new EditTextAdapter(typefaces, true);
        fontList.setAdapter(fontAdapter);
        // 默认选中第一个字体：滑动到第一个字体的位置
        fontList.smoothScrollToPosition(0);

        fontAdapter.setListener(new EditTextAdapter.OnTypefaceClickListener() {
            @Override
            public void onTypefaceClick(int position) {
                // Same single-selection pattern as the colour list, applied to the typeface
                // entries.
                for (SourceInfo source : (List<SourceInfo>) typefaces) {
                    source.setClick(false);
                }
                SourceInfo sourceInfo = (SourceInfo) typefaces.get(position);
                sourceInfo.setClick(true);
                fontAdapter.notifyDataSetChanged();
                IMGText text = ((IMGStickerTextView) imageView.getStickerText()).getText();
                text.setTypeface(sourceInfo.getTypeface());
                ((IMGStickerTextView) imageView.getStickerText()).setText(text);
                // The event code 17 is posted after every typeface change, for subscribers
                // elsewhere in the app.
                EventBus.getDefault().post(new EventMessage(17));
            }
        });

    }

    private void initToolList() {

        List fontStyles = EditFunRepository.getInstance().getFontStyles(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolList.setLayoutManager(linearLayoutManager);
        toolAdapter = new FontToolAdapter(fontStyles);
        toolList.setAdapter(toolAdapter);

        toolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IMGText text = ((IMGStickerTextView) imageView.getStickerText()).getText();
                EditFunBean editFunBean = (EditFunBean) fontStyles.get(position);
                // Item 0 cycles the text position through 0, 1 and 2. For example, index 2 becomes
                // -1, then 0, so it wraps around; index 0 becomes 1.
                if (position == 0) {
                    int index = editFunBean.getIndex();
                    if (index >= 2) {
                        index = -1;
                    }
                    index = index + 1;
                    editFunBean.setIndex(index);
                    text.setPosition(index);
                } else {
                    // Items other than 0 toggle on and off. Item 1 controls bold and every later
                    // item controls shadow.
                    editFunBean.setClicked(!editFunBean.isClicked());
                    if (position == 1) {
                        text.setBold(editFunBean.isClicked());
                    } else {
                        text.setShadow(editFunBean.isClicked());
                    }
                }
                // Only the changed row is refreshed, since a tool click does not change the other
                // items.
                adapter.notifyItemChanged(position);
                ((IMGStickerTextView) imageView.getStickerText()).setText(text);
            }
        });

    }

    private void initViews() {
        // Inflates with this view as the parent and attaches it, so the child views are found
        // inside this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.font_stlye_layout, this, true);

        styleContainer = inflate.findViewById(R.id.font_style_layout);

        // 初始化工具列表、颜色列表、字体列表
        toolList = inflate.findViewById(R.id.font_tool_list);
        colorList = inflate.findViewById(R.id.font_color_list);
        fontList = inflate.findViewById(R.id.font_style_list);


        backButton = inflate.findViewById(R.id.font_back);
        backButton.setOnClickListener(this);

    }

    /**
     * Stores imgView for the click handlers and then mirrors its sticker text into the lists. If
     * the text is null it returns before any selection is synced, but imageView has already been
     * set.
     */
    public void syncWithSticker(IMGView imgView) {
        this.imageView = imgView;
        // 获取当前编辑的文字贴纸内容
        IMGText text = ((IMGStickerTextView) imgView.getStickerText()).getText();

        if (text == null) {
            return;
        }

        if (toolAdapter != null) {
            List data = toolAdapter.getData();
            // 设置第一个元素(index) 的index
            ((EditFunBean)data.get(0)).setIndex(text.getPosition());
            ((EditFunBean)data.get(1)).setClicked(text.isBold());
            ((EditFunBean)data.get(2)).setClicked(text.isShadow());
            toolAdapter.notifyDataSetChanged();
        }

        if(colorAdapter != null){
            int index = 0;
            String color = text.getColor();
            for (ColorBean colorBean : (List<ColorBean>) colorBeans) {
                colorBean.setClicked(false);
                // Colours are matched by string equality; if several match, the last one wins the
                // scroll index. With no match, nothing stays selected and the list scrolls to 0.
                if(colorBean.getColorStr().equals(color)){
                    colorBean.setClicked(true);
                    index = colorBeans.indexOf(colorBean);
                }
            }
            colorAdapter.notifyDataSetChanged();
            // 选中当前颜色：滑动到当前颜色的位置
            colorList.smoothScrollToPosition(index);
        }

        if(fontAdapter != null){
            int index = 0;
            List fonts = fontAdapter.getData();
            for (SourceInfo font : (List<SourceInfo>) fonts) {
                font.setClick(false);
                // Typefaces are matched by reference, so a typeface that is equal but a different
                // object does not count as selected.
                if(font.getTypeface() == text.getTypeface()){
                    font.setClick(true);
                    index = fonts.indexOf(font);
                }
            }
            fontAdapter.notifyDataSetChanged();
            // 选中当前字体：滑动到当前字体的位置
            fontList.smoothScrollToPosition(index);
        }
    }

    public void resetFontSelection() {
        if(fontAdapter != null){
            // Delegates to the adapter's cancelDownload; no selection state is changed here.
            fontAdapter.cancelDownload();
        }
    }

    @Override
    public void onClick(View v) {
        // When AntiShake.check returns true for this view id, the click is ignored.
        if(AntiShake.check(v.getId())){
            return;
        }
        if(v.getId() == R.id.font_back && listener != null){
            listener.onBackClick();
        }
    }

    /**
     * Registers the callback that only the back button invokes, through onClick.
     */
    public void setOnItemClickListener(OnBackClickListener editFragment) {
        this.listener = editFragment;
    }

    public void setTypefaceList(List<SourceInfo> typefaces) {
        this.typefaces.addAll(typefaces);

        if(fontAdapter != null){
            fontAdapter.notifyDataSetChanged();
        }
    }
}
