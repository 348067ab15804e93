/*
 * Overlay that inflates one layout holding four panels (loading, no data, no network, error) and
 * shows exactly one of them through setLayoutStatus, which also makes the overlay itself visible.
 * The loading panel is the one visible right after construction. The loading animation is started
 * only when the loading panel is chosen. Choosing any other panel, or hiding the overlay through
 * setVisibility, calls stopLoadingAnim. The two text setters change the labels of the loading and
 * no-data panels whichever panel is showing.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretra.baseproject.R;

public class LoadStatusLayout extends RelativeLayout {

    /**
     * Status codes accepted by setLayoutStatus; any other value makes the overlay visible but
     * leaves the panels as they were.
     */
    public static final int SHOW_NO_DATA_VIEW = 1;
    public static final int SHOW_NO_WIFI_VIEW = 2;
    public static final int SHOW_LOADING_VIEW = 3;
    public static final int SHOW_ERROR_VIEW = 4;

    private RelativeLayout mLoadingLayout;
    private RelativeLayout mNoDataLayout;
    private TextView mNoDataText;
    private ImageView mNoDataView;
    private RelativeLayout mNoWifiLayout;
    private RelativeLayout mErrorLayout;
    private MyLottieView mAnimView;
    private TextView mLoadingToast;
    private Context mContext;

    public LoadStatusLayout(Context context) {
        this(context, null);
    }

    public LoadStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(mContext);
    }

    private void initViews(Context context) {
        // Passing this with true attaches the inflated children directly inside this
        // RelativeLayout, so the findViewById calls below find them there.
        LayoutInflater.from(context).inflate(R.layout.load_status_layout, this, true);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.ls_loading_layout);
        mNoDataLayout = (RelativeLayout) findViewById(R.id.ls_data_none_layout);
        mNoDataText = (TextView) findViewById(R.id.ls_data_none_text);
        mNoDataView = (ImageView) findViewById(R.id.ls_data_none_view);
        mNoWifiLayout = (RelativeLayout) findViewById(R.id.ls_wifit_none_layout);
        mErrorLayout = (RelativeLayout) findViewById(R.id.ls_error_layout);
        mAnimView = (MyLottieView)findViewById(R.id.lottie_view);
        mLoadingToast = (TextView)findViewById(R.id.loading_Tv);

        // A clickable view consumes the touches that reach it, so presses on the overlay do not
        // fall through to views behind it.
        setClickable(true);
        mLoadingLayout.setVisibility(VISIBLE);
    }

    public void setEmptyView(String text){
    }

    public void setLayoutStatus(int status) {
        // Goes through the overridden setVisibility, where VISIBLE matches no case, so only the
        // chosen case below decides the animation.
        setVisibility(VISIBLE);
        switch (status) {
            case SHOW_NO_DATA_VIEW:
                mNoWifiLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mNoDataLayout.setVisibility(VISIBLE);
                mErrorLayout.setVisibility(GONE);
                stopLoadingAnim();
                break;
            case SHOW_NO_WIFI_VIEW:
                mNoDataLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(GONE);
                mNoWifiLayout.setVisibility(VISIBLE);
                stopLoadingAnim();
                break;
            case SHOW_LOADING_VIEW:
                mNoWifiLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(VISIBLE);
                mNoDataLayout.setVisibility(GONE);
                startLoadingAnim();
                break;
            case SHOW_ERROR_VIEW:
                mNoWifiLayout.setVisibility(GONE);
                mLoadingLayout.setVisibility(GONE);
                mNoDataLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(VISIBLE);
                stopLoadingAnim();
                break;
        }
    }

    public void setLoadingToast(String text){
        mLoadingToast.setText(text);
    }

    public void setNoDataToast(String text){
        mNoDataText.setText(text);
    }

    /**
     * Overridden so that hiding the overlay from outside, not just switching panels, also calls
     * stopLoadingAnim; VISIBLE only reaches the superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility){
            case GONE:
            case INVISIBLE:
                stopLoadingAnim();
                break;
        }
    }

    public void startLoadingAnim(){
        mAnimView.playAnimation();
    }

    public void stopLoadingAnim(){
        mAnimView.clearAnimation();
    }
}
