/*
 * A bottom navigation bar with two tabs and a center add button, inflated from a layout and styled
 * in one of two modes. Until setBottomData succeeds, the tabs use bundled drawables and fixed
 * colors. Once server tab data is stored, selection uses font colors from that data and plays a
 * Lottie animation on the chosen tab. Taps are only passed to the TabSelectListener. The selection
 * changes only when the host calls selectTab, which picks local or server styling by whether
 * tabData is set, and each applied selection sends an analytics event.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.bean.bottomtab.MenuIco;
import com.briretra.baseproject.bean.bottomtab.TabRootBean;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyLottieView;
import com.briretra.pictureedit.R;

import analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MyNavigationBar extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout firstLayout;
    private MyLottieView firstLottieView;
    private ImageView firstIcon;
    private TextView  firstText;

    private LinearLayout secondLayout;
    private MyLottieView secondLottieView;
    private ImageView secondIcon;
    private TextView  secondText;

    private ImageView  addButton;
    public MyNavigationBar(Context context) {
        this(context,null);
    }

    /**
     * The last tab styled in local mode. -1 means none, so the first call from initViews is never
     * skipped.
     */
    private int selectedLocalTab = -1;
    /**
     * The last tab styled in server mode. setBottomData resets it to -1 so that new data is always
     * applied.
     */
    private int selectedServerTab = -1;
    /**
     * Holds the two Lottie views in tab order, first then second.
     */
    private List tabViews;

    /**
     * Inflates with attachToRoot true, so the children are found on this view itself. This must
     * run before any styling method, since those dereference these fields. It ends by selecting
     * tab 0 in local mode, which also tracks the first tab's event during construction.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.my_navigation_bar,this,true);
        firstLayout = findViewById(R.id.first_layout);
        firstLottieView = findViewById(R.id.first_view);
        firstIcon = findViewById(R.id.first_view2);
        firstText = findViewById(R.id.first_text);

        secondLayout = findViewById(R.id.second_layout);
        secondLottieView = findViewById(R.id.second_view);
        secondIcon = findViewById(R.id.second_view2);
        secondText = findViewById(R.id.second_text);

        addButton = findViewById(R.id.bot_add);

        tabViews = new ArrayList();
        tabViews.add(firstLottieView);
        tabViews.add(secondLottieView);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);

        setLocalBottomTab(0);



    }


    /**
     * Resets both tabs to static icons with the normal drawable and grey text, then highlights
     * only the chosen tab. Any position other than 0 selects the second tab, so 1 and 5 both
     * highlight it. Calling again with the current position returns early, so no repeated event is
     * sent.
     */
    private void setLocalBottomTab(int position) {
        LogUtil.e("设置本地的按钮");
        if (selectedLocalTab == position)
            return;
        selectedLocalTab = position;

            firstLottieView.setVisibility(GONE);
            firstIcon.setVisibility(VISIBLE);
            secondLottieView.setVisibility(GONE);
            secondIcon.setVisibility(VISIBLE);
            firstIcon.setImageResource(R.drawable.icon_main_home_nor);
            secondIcon.setImageResource(R.drawable.icon_mine_nor);
            firstText.setTextColor(ContextCompat.getColor(context, R.color.color_font_7f7f7f));
            secondText.setTextColor(ContextCompat.getColor(context, R.color.color_font_7f7f7f));
        if (position == 0) {
            firstText.setTextColor(ContextCompat.getColor(context, R.color.color_font_333));
            firstIcon.setImageResource(R.drawable.icon_main_home_sel);
            EventTracker.track(context,"event_main_home", "首页_快捷按钮");
        } else  {
            secondText.setTextColor(ContextCompat.getColor(context, R.color.color_font_333));
            secondIcon.setImageResource(R.drawable.icon_mine_sel);
            EventTracker.track(context, "event_main_home", "首页_底部栏_我的");
        }
    }

    /**
     * The server-mode counterpart of setLocalBottomTab. Colors come from the tab data's font
     * strings through Color.parseColor. The selected tab swaps its icon for the Lottie view and
     * starts the animation. If parseColor throws during setBottomData, the catch there drops the
     * data.
     */
    private void setServerBottomTab(int clickedIndex) {

        if (selectedServerTab == clickedIndex)
            return;
        LogUtil.e("设置服务器的按钮");
        String normalFont = tabData.getMenuFont().getColor();
        String checkedFont = tabData.getMenuFont().getColorChecked();
        selectedServerTab = clickedIndex;
            // Every Lottie view is hidden first, so only the selected tab shows an animation.
            firstLottieView.setVisibility(GONE);
            firstIcon.setVisibility(VISIBLE);
            secondLottieView.setVisibility(GONE);
            secondIcon.setVisibility(VISIBLE);
            firstText.setTextColor(Color.parseColor(normalFont));
            secondText.setTextColor(Color.parseColor(normalFont));
        if (clickedIndex == 0) {
            firstText.setTextColor(Color.parseColor(checkedFont));
            firstLottieView.setVisibility(VISIBLE);
            firstLottieView.playAnimation();
            firstIcon.setVisibility(GONE);
            EventTracker.track(context,"event_main_home", "首页_快捷按钮");
        } else {
            secondText.setTextColor(Color.parseColor(checkedFont));
            secondLottieView.setVisibility(VISIBLE);
            secondLottieView.playAnimation();
            secondIcon.setVisibility(GONE);
            EventTracker.track(context, "event_main_home", "首页_底部栏_我的");
        }

    }

    /**
     * The entry point for the host after a tap. With no server data it uses local styling,
     * otherwise server styling.
     */
    public void selectTab(int position) {
        if (tabData == null) {
            setLocalBottomTab(position);
        }else {
            setServerBottomTab(position);
        }
    }


    private TabSelectListener tabSelectListener;

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored completely. Taps never change the selection here.
        if (tabSelectListener == null)
            return;
        // When AntiShake.check reports true for this view id, the tap is dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.first_layout) {
            tabSelectListener.onFirstTabClick();
        } else if (id == R.id.second_layout) {
            tabSelectListener.onSecondTabClick();
        } else if (id == R.id.bot_add) {
            tabSelectListener.onAddClick();
        }
    }

    private TabRootBean tabData;
    /**
     * Stores the data and applies server styling to tab 0. Any exception clears tabData so that
     * selectTab falls back to local styling. Examples are null data failing at getMenuIco or a
     * color string that cannot be parsed.
     */
    public void setBottomData(TabRootBean data) {
        this.tabData = data;
        try {
            MenuIco menuIco = this.tabData.getMenuIco();
            if (menuIco != null) {
                LogUtil.e("信息：" + menuIco.toString());
            }
            // The reset keeps setServerBottomTab(0) from being skipped when tab 0 was already
            // selected under earlier data.
            selectedServerTab = -1;
            setServerBottomTab(0);
        }catch (Exception e){
            this.tabData = null;
        }
    }

    /**
     * Callbacks for the three tappable areas, delivered from onClick.
     */
    public interface TabSelectListener{
        void onSecondTabClick();
        void onFirstTabClick();
        void onAddClick();
    }

    public void setOnTagClickListener(TabSelectListener listener){
        this.tabSelectListener = listener;
    }

    public MyNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors end here. The context must be stored before initViews, which uses it for
     * inflation and colors.
     */
    public MyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

}
