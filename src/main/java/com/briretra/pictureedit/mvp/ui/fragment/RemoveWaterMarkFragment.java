/*
 * Lets the user mark regions on the current editor image and sends them to a presenter, which
 * removes watermarks or text and returns a result URL. The result is downloaded, scaled into the
 * drawing view and pushed onto a history stack that backs undo, redo and the before/after compare
 * button. Text mode asks the presenter to recognize words and turns each word box into a mask
 * item; the AI-clear mode keeps the user's own strokes aside so the two modes can be switched back
 * and forth. Both server calls first require a logged-in VIP user. A fake progress counter runs on
 * a main-looper handler while removal is pending, and closing either hands the processed bitmap
 * back to the hosting activity or discards it.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.model.Location;
import com.baidu.ocr.sdk.model.Word;
import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.baseproject.interfaces.DownloadListener;
import com.briretra.baseproject.network.download.DownloadManager;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.bean.DownloadImage;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.VipRechargeActivity;
import com.briretra.pictureedit.widgets.DrawOnImageView;

import analytics.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import m6.RemoveWaterBasePresenter;
import m6.RemoveWaterView;

import app.editor.RemoveWaterPresenter;

import app.dialog.VipAskDialog;

import io.reactivex.ObservableTransformer;

import com.trello.rxlifecycle3.android.FragmentEvent;

/**
 * Acts as its own view for the presenter, so the presenter's callbacks arrive directly in the
 * methods below.
 */
public class RemoveWaterMarkFragment extends BaseLazyFragment<RemoveWaterView, RemoveWaterBasePresenter> implements RemoveWaterView {

    @BindView(R.id.rw_bot_layout)
    LinearLayout mRwBotLayout;
    @BindView(R.id.rw_loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.rw_loading_view)
    ImageView mLoadingView;
    @BindView(R.id.rw_loading_progress)
    TextView mLoadingProgress;

    @BindView(R.id.rw_cancel)
    TextView mLoadingCancel;

    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_compare)
    ImageView mImageCompare;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_rw)
    DrawOnImageView mDrawOnImageView;

    @BindView(R.id.edit_last_step)
    ImageView mLastStep;
    @BindView(R.id.edit_next)
    ImageView mNextStep;

    @BindView(R.id.rw_remove_single)
    TextView mRwSingle;
    @BindView(R.id.rw_remove_all)
    TextView mRwAll;

    @BindView(R.id.rw_start)
    TextView mRemoveWaterStart;
    @BindView(R.id.rw_fun_count)
    TextView mSeekBarText;
    @BindView(R.id.rw_progress)
    CenterSeekBar mSeekBar;
    @BindView(R.id.rw_paint)
    LinearLayout mPaint;
    @BindView(R.id.rw_paint_view)
    ImageView mPaintView;
    @BindView(R.id.rw_paint_text)
    TextView mPaintText;
    @BindView(R.id.rw_rect)
    LinearLayout mRect;
    @BindView(R.id.rw_rect_view)
    ImageView mRectView;
    @BindView(R.id.rw_rect_text)
    TextView mRectText;
    @BindView(R.id.rw_oval)
    LinearLayout mOval;
    @BindView(R.id.rw_oval_view)
    ImageView mOvalView;
    @BindView(R.id.rw_oval_text)
    TextView mOvalText;
    @BindView(R.id.rw_progress_layout)
    RelativeLayout mLineProgressLayout;

    @BindView(R.id.rw_remove_watermark)
    TextView mRemoveWatermark;
    @BindView(R.id.rw_remove_text)
    TextView mRemoveText;
    @BindView(R.id.rw_clear_layout)
    LinearLayout mClearLayout;
    @BindView(R.id.rw_remove_layout)
    LinearLayout mRemoveLayout;
    @BindView(R.id.rw_ai_clear)
    TextView mAiClear;
    @BindView(R.id.rw_ai_retry)
    LinearLayout mAiRetry;

    /**
     * Message code used only by the progress handler, so removing all callbacks and messages also
     * stops the counter.
     */
    private static int progressMessageWhat = 1111;
    /**
     * Guards the global layout listener so the preview is scaled only on the first pass after
     * initImage.
     */
    private boolean firstLayout = true;

    /**
     * Downloaded results in order; the top element is the image on screen, and an empty stack
     * means the original is shown.
     */
    private Stack<DownloadImage> historyStack = new Stack<>();
    /**
     * Results taken off the history by undo; any new result clears it, so redo only replays the
     * latest undone branch.
     */
    private Stack<DownloadImage> redoStack = new Stack<>();
    /**
     * The user's own marks from AI-clear mode, stored when switching to text mode and restored
     * when switching back.
     */
    private Stack<DrawOnImageView.MaskItem> savedUndoStack = new Stack<>();

    private Bitmap originalBitmap;
    private Bitmap processedBitmap;
    private ImageEdit2Activity activity;
    /**
     * Masks built from recognized words, reused on later visits to text mode so recognition runs
     * only once per image result.
     */
    private Stack<DrawOnImageView.MaskItem> recognizedMasks = new Stack<>();
    /**
     * Delay between fake progress steps, chosen again for every removal in showLoadingDialog.
     */
    private int progressIntervalMs = 200;
    private int progress = 0;

    /**
     * True while text recognition is running; it decides whether the loading methods use the
     * dialog or the in-layout progress panel.
     */
    private boolean loading = false;
    private VipAskDialog vipDialog;
    /**
     * Last tool picked by the user, reapplied when returning to AI-clear mode.
     */
    private int selectedTool = 0;
    /**
     * Mode that was active before the current switch, used to know whether the drawn marks belong
     * to the user and must be kept.
     */
    private int currentMode = 0;

    public static RemoveWaterMarkFragment newInstance() {
        return new RemoveWaterMarkFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_remove_watermark;
    }

    @Override
    protected void init() {
        initImage();
        initEditTools();
    }

    /**
     * Seek bar value maps to the displayed brush number as value times 0.9, truncated, plus 10;
     * the start value 30 gives 27 + 10 = 37, and 50 would give 55.
     */
    private void initEditTools() {
        mSeekBar.setProgress(30);
        mSeekBarText.setText(((int) (30 * 0.9) + 10) + "");
        mDrawOnImageView.setBrushSize(30, false);
        mSeekBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                mSeekBarText.setText(((int) (progress * 0.9) + 10) + "");
                // The second argument differs from the initial call above and pairs with hideFocus
                // on release.
                mDrawOnImageView.setBrushSize(progress, true);
            }

            @Override
            public void onFinished(int progress) {
                mDrawOnImageView.hideFocus();
            }
        });


        // While the button is pressed the original image is shown, and on release or cancel the processed
        // one returns. Every event is consumed so that the release reaches this listener.
        mImageCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_BUTTON_PRESS:
                    case MotionEvent.ACTION_MOVE:
                        mDrawOnImageView.setBackgroundBitmap(originalBitmap);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mDrawOnImageView.setBackgroundBitmap(processedBitmap);
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * The dialog is built once and reused; its listener is set again on every call, replacing the
     * previous one.
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new VipAskDialog.VipAskBuilder(getActivity())
                    .setContent(getString(com.briretra.pictureedit.R.string.dialog_vip_content))
                    .setLeftText(getString(com.briretra.pictureedit.R.string.dialog_vip_left))
                    .setRightText(getString(com.briretra.pictureedit.R.string.dialog_vip_right))
                    .build();
        }

        // Showing is posted 100 ms later through the bottom layout rather than immediately.
        mRwBotLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                vipDialog.show();
            }
        }, 100);

        vipDialog.setListener(new VipAskDialog.VipAskListener() {
            @Override
            public void onClickSure() {
                // Confirming leads to the recharge screen for a logged-in user and to login
                // otherwise.
                if (AppSettings.getInstance().isUserLogin()) {
                    VipRechargeActivity.start(mContext);
                } else {
                    gotoActivity(LoginActivity.class);
                }
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Slides the bottom bar down and closes when the animation ends; if starting the animation
     * throws, it closes at once so the fragment is never left open.
     */
    public void exitWithAnimation(boolean changeImage) {
        try {
            AnimUtils.getInstance().translationDownAnim(mRwBotLayout, () -> onExitAnimationEnd(changeImage));
        } catch (Exception e) {
            applyAndClose(changeImage);
        }
    }

    private void onExitAnimationEnd(boolean changeImage) {
        applyAndClose(changeImage);
    }

    /**
     * Saving only replaces the activity's bitmap when there is a processed result; after undoing
     * every step processedBitmap is null and the original stays. Drawn marks are cleared before
     * returning to the main view in both cases.
     */
    private void applyAndClose(boolean changeImage) {
        if (activity != null) {
            if (changeImage && processedBitmap != null) {
                activity.replaceCurrentBitmap(processedBitmap);
            }
            mDrawOnImageView.clearAll();
            activity.resetToMainView();
        }
    }

    /**
     * Routes every button of the screen; close and complete both go through the exit animation and
     * differ only in whether the result is applied.
     */
    @OnClick({R.id.edit_compare, R.id.edit_close, R.id.edit_complete, R.id.edit_last_step, R.id.edit_next, R.id.rw_paint, R.id.rw_rect, R.id.rw_oval,
            R.id.rw_remove_single, R.id.rw_remove_all, R.id.rw_remove_watermark, R.id.rw_remove_text, R.id.rw_ai_clear, R.id.rw_ai_retry, R.id.rw_start, R.id.rw_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_close:
                exitWithAnimation(false);
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_返回");
                break;
            case R.id.edit_complete:
                exitWithAnimation(true);
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_保存");
                break;
            case R.id.rw_paint:
                selectedTool = 0;
                selectTool(selectedTool);
                break;
            case R.id.rw_rect:
                selectedTool = 1;
                selectTool(selectedTool);
                break;
            case R.id.rw_oval:
                selectedTool = 2;
                selectTool(selectedTool);
                break;
            case R.id.rw_cancel:
                hideLoadingDialog();
                break;
            case R.id.edit_last_step:
                undoStep();
                EventTracker.track(mContext, "event_ai_remove_water", "效果展示页_撤回");
                break;
            case R.id.edit_next:
                redoStep();
                break;
            case R.id.rw_remove_watermark:
                switchRemoveMode(1);
                break;
            case R.id.rw_remove_text://按文字去水印
                switchRemoveMode(2);
                break;
            case R.id.rw_ai_clear://ai消除
                switchRemoveMode(0);
                break;
            case R.id.rw_ai_retry://重新识别
                startTextRecognition();
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_去文字_重新识别");
                break;
            // Both the single and the all button send type "2", which uses the image-only request
            // path.
            case R.id.rw_remove_single:
                requestRemoveWatermark("2");
                break;
            case R.id.rw_remove_all:
                requestRemoveWatermark("2");
                break;
            // Type "1" sends the image together with the rendered mask of the user's marks.
            case R.id.rw_start: //ai消除-开始消除
                requestRemoveWatermark("1");
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_开始消除");
                break;
        }
    }

    /**
     * Mode 0 restores the user's marks and the rectangle tool; mode 2 forces the pen, hides the
     * rectangle tool and shows recognized text masks.
     */
    private void switchRemoveMode(int mode){
        switch (mode){
            case 0://AI消除
                selectTool(selectedTool);
                mClearLayout.setVisibility(View.VISIBLE);
                mRemoveLayout.setVisibility(View.GONE);
                mRect.setVisibility(View.VISIBLE);
                mRemoveWaterStart.setVisibility(View.VISIBLE);
                mAiRetry.setVisibility(View.GONE);
                mAiClear.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                mRemoveWatermark.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_666));
                mRemoveText.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_666));
                // Clearing first stops recognized text masks from mixing with the restored user
                // marks.
                mDrawOnImageView.clearAll();
                if (!savedUndoStack.isEmpty()){
                    mDrawOnImageView.addUndoItems(savedUndoStack);
                }
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_AI消除");

                break;
            case 2://去文字
                selectTool(0);
                mClearLayout.setVisibility(View.VISIBLE);
                mRemoveLayout.setVisibility(View.GONE);
                mRect.setVisibility(View.GONE);
                mRemoveWaterStart.setVisibility(View.VISIBLE);
                mAiRetry.setVisibility(View.VISIBLE);
                mAiClear.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_666));
                mRemoveWatermark.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_666));
                mRemoveText.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                // Only marks drawn in AI-clear mode are saved; coming from another mode would
                // otherwise overwrite them with recognition masks.
                if (currentMode == 0) {
                    savedUndoStack.clear();
                    savedUndoStack.addAll(mDrawOnImageView.getUndoStack());
                }
                mDrawOnImageView.clearAll();
                // Recognition runs only when no masks are cached, so a retry has to go through the
                // retry button.
                if (recognizedMasks.isEmpty()) {
                    startTextRecognition();
                } else {
                    mDrawOnImageView.addUndoItems(recognizedMasks);
                }
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_去文字");

                break;
        }
        // Recorded after the switch so the checks above still see the previous mode.
        currentMode = mode;
    }

    /**
     * Both tools are reset to their normal look first, then the chosen one is highlighted; values
     * other than 0 and 1 leave both normal and the view's mode unchanged.
     */
    private void selectTool(int selected) {
        mPaintText.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        mRectText.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        mPaintView.setImageResource(R.drawable.icon_rw_line_nor);
        mRectView.setImageResource(R.drawable.icon_rw_rect_nor);

        switch (selected) {
            case 0:
                // The pen needs the brush-size bar, so it is shown only for this tool.
                mDrawOnImageView.setPenMode();
                mLineProgressLayout.setVisibility(View.VISIBLE);
                mPaintText.setTextColor(ContextCompat.getColor(mContext, R.color.color_bg_FFD250));
                mPaintView.setImageResource(R.drawable.icon_rw_line_sel);
                EventTracker.track(mContext, "event_ai_remove_water", "编辑详情页_AI去水印_去文字_涂抹动作");
                break;
            case 1:
                mDrawOnImageView.setMosaicMode();
                mLineProgressLayout.setVisibility(View.INVISIBLE);
                mRectText.setTextColor(ContextCompat.getColor(mContext, R.color.color_bg_FFD250));
                mRectView.setImageResource(R.drawable.icon_rw_rect_sel);
                break;
        }
    }


    /**
     * The message argument is not used; recognition shows a blocking dialog, while removal shows
     * the animated panel with a fake percentage.
     */
    @Override
    public void showLoadingDialog(String msg) {
        if (loading) {
            showCustomDialog("文字识别中...");
        } else {
            // The random value is 10 to 12, so the step delay is 100 to 120 ms and the 99 steps to
            // 99% take about 9.9 to 11.9 seconds.
            int value = new Random().nextInt(3) + 10;
            progressIntervalMs = (int) (value * 1000 / 100);
            progressHandler.sendEmptyMessageDelayed(progressMessageWhat, progressIntervalMs);
            // Reset after the first message is queued; the first step still starts from zero
            // because it only runs after the delay.
            progress = 0;
            MyImageLoader.loadGif(R.drawable.icon_rw_loading, mLoadingView);
            mLoadingProgress.setText("消除中" + progress + "%");
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called with the same loading value as the matching show call, otherwise the other
     * indicator is closed.
     */
    @Override
    public void hideLoadingDialog() {
        if (loading) {
            dismissDialog();
        } else {
            // Removing every message stops the fake counter, so a cancelled removal does not keep
            // updating the hidden text.
            progressHandler.removeCallbacksAndMessages(null);
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RemoveWaterBasePresenter createPresenter() {
        return new RemoveWaterPresenter(mContext);
    }

    @Override
    public RemoveWaterView createView() {
        return this;
    }

    /**
     * Presenter subscriptions are disposed when the fragment pauses.
     */
    @Override
    public ObservableTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Resets the controls to the no-result state; undo, redo, save and compare stay disabled until
     * a removal succeeds.
     */
    public void initImage() {
        firstLayout = true;
        activity = (ImageEdit2Activity) getActivity();
        originalBitmap = activity.getCurrentBitmap();
        mRwBotLayout.setVisibility(View.INVISIBLE);
        mLastStep.setEnabled(false);
        mNextStep.setEnabled(false);
        mCompleteView.setVisibility(View.INVISIBLE);
        mCompleteView.setEnabled(false);
        mImageCompare.setVisibility(View.GONE);
        // Without a source image the fragment stops here, so no tool, mode or layout listener is
        // set up.
        if (originalBitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        selectTool(0);
        switchRemoveMode(0);
        // The listener stays registered, but the flag lets only the first layout pass scale the
        // original into the view, which needs the view's final size.
        mDrawOnImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // 调整图片大小以适应显示区域
                    showPreviewBitmap(originalBitmap);
                }
                firstLayout = false;
            }
        });
    }

    /**
     * Runs on the main looper because the callback updates views.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == progressMessageWhat) {
                updateProgress();
            }
            return false;
        }
    });

    /**
     * Counts up one percent per message and stops queuing at 99, so the panel never reaches 100 on
     * its own; the download callback sets 99 when the real result is in.
     */
    private void updateProgress() {
        progress++;
        mLoadingProgress.setText("消除中" + progress + "%");
        if (progress >= 99) {
            progressHandler.removeCallbacksAndMessages(null);
        } else {
            progressHandler.sendEmptyMessageDelayed(progressMessageWhat, progressIntervalMs);
        }
    }

    /**
     * Only the flag is reset here, so a later loading call goes back to the removal panel.
     */
    @Override
    public void onTextRecognitionFailed() {
        loading = false;
    }

    @Override
    public void onRemoveFailed() {
        ToastUtil.s("去水印失败！");
    }

    /**
     * 显示底部操作栏（带动画效果）
     */
    public void showBottomLayout() {
        mRwBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mRwBotLayout);
    }


    /**
     * Downloads the result into the edit temp directory under a timestamped name, so earlier
     * results kept in the history are not overwritten.
     */
    @Override
    public void onRemoveSuccess(String url) {
        LogUtil.e("去水印成功：" + url);
        new DownloadManager().startDownload(FilePathManager.getEditTempDir(), "tmp_" + System.currentTimeMillis() + ".png", url, new DownloadListener() {
            @Override
            public void onCompleted(String filePath) {
                // Jumps the counter to 99 before the panel is hidden, whatever value the timer had
                // reached.
                progress = 99;
                mLoadingProgress.setText("消除中" + progress + "%");
                hideLoadingDialog();
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                showPreviewBitmap(bitmap);
                DownloadImage downloadImage = new DownloadImage(url, filePath);
                // A new result becomes the top of the history and makes the redo branch and the
                // cached text masks stale, since they belong to the previous image.
                historyStack.push(downloadImage);
                redoStack.clear();
                recognizedMasks.clear();
                mNextStep.setEnabled(false);
                mLastStep.setEnabled(true);
                mCompleteView.setVisibility(View.VISIBLE);
                mCompleteView.setEnabled(true);
                mImageCompare.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int progress) {
            }

            // A failed download only hides the panel; the history and controls stay as before.
            @Override
            public void onError() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The scaled copy becomes processedBitmap, which the compare button, save and undo all read,
     * so every displayed image must pass through here.
     */
    private void showPreviewBitmap(Bitmap bitmap) {
        processedBitmap = BitmapUtils.resetBitmap(mDrawOnImageView, bitmap);
        mDrawOnImageView.setBackgroundBitmap(processedBitmap);
    }

    /**
     * Login is checked before VIP, so a guest is sent to login and never sees the VIP dialog.
     */
    private void startTextRecognition() {
        if (!AppSettings.getInstance().isUserLogin()) {
            ToastUtil.s(getString(R.string.toast_must_login));
            gotoActivity(LoginActivity.class);
            return;
        }
        if (!AppSettings.getInstance().isVip()) {
            showVipDialog();
            return;
        }

        // Set before showing so the dialog branch is used; the image sent is a copy of the current
        // background, which may already be a processed result.
        loading = true;
        showLoadingDialog("");
        Bitmap image = mDrawOnImageView.copyBackgroundBitmap();
        getPresenter().recognizeText(image);
    }

    /**
     * Checks run in order: login, VIP, at least one mark, then at most three marks; the first
     * failing check shows its message and stops.
     */
    private void requestRemoveWatermark(String type) {
        if (!AppSettings.getInstance().isUserLogin()) {
            ToastUtil.s(getString(R.string.toast_must_login));
            gotoActivity(LoginActivity.class);
            return;
        }
        if (!AppSettings.getInstance().isVip()) {
            showVipDialog();
            return;
        }

        if (!mDrawOnImageView.canUndo()) {
            ToastUtil.s("请先涂抹或框选您要去除水印的区域");
            return;
        }

        // The limit counts items in the view's undo stack, so with three marks the request goes on
        // and with four it stops.
        if (mDrawOnImageView.getUndoStack().size() > 3) {
            ToastUtil.s("为了更好的去除效果，一次最多只能选择3处");
            return;
        }
        Bitmap image = mDrawOnImageView.copyBackgroundBitmap();
        Bitmap mask = mDrawOnImageView.renderResult();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", AppSettings.getInstance().getUserId());
        hashMap.put("type", type);
        hashMap.put("target", "a_tpbjds");
        hashMap.put("current_version", AppUtil.getAppVersionName());

        if (type.equals("1")) {
            getPresenter().removeWatermark(image, mask, hashMap);
        } else {
            getPresenter().removeWatermarkByMap(image, hashMap);
        }
    }

    /**
     * Converts each recognized word into a mask item in view coordinates and keeps them both in
     * the view and in the cache for later mode switches.
     */
    @Override
    public void onTextRecognized(List<Word> words) {
        mDrawOnImageView.clearAll();
        recognizedMasks.clear();
        // Offsets move box coordinates from image space into the view, where the image is drawn
        // away from the top-left corner.
        int offsetX = mDrawOnImageView.getOffsetX();
        int offsetY = mDrawOnImageView.getOffsetY();

        LogUtil.e("百度，图片偏移：offsetX:" + offsetX + ",offsetY:" + offsetY);

        for (Word word : words) {
            Location location = word.getLocation();

            // Left and top move out by 2 while width and height grow by 2, so only the left and
            // top edges widen: a box at left 100, top 50, size 40 by 20 becomes 98, 48, 140, 70.
            int left = location.getLeft() - 2;
            int top = location.getTop() - 2;

            int w = location.getWidth() + 2;
            int h = location.getHeight() + 2;

            int right = left + w;
            int bottom = top + h;
            LogUtil.e("百度，识别坐标：left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
            RectF rectF = new RectF(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
            DrawOnImageView.MaskItem item = new DrawOnImageView.MaskItem(null, rectF, right, bottom, 1, 20);
            item.fromRecognition = true;
            RectF rect = item.iconBounds;
            float centerX = item.pointX;
            float centerY = item.pointY;
            // The icon bounds are placed at the item's point shifted by the offsets and 30 pixels
            // up and left.
            rect.set(centerX + offsetX - 30, centerY + offsetY - 30, centerX + offsetX - 30, centerY + offsetY - 30);
            recognizedMasks.push(item);
        }
        mDrawOnImageView.addUndoItems(recognizedMasks);
        // Cleared last, after the masks are in the view.
        loading = false;

        LogUtil.e("百度，=====================================================");

    }

    /**
     * Moves the current result to the redo stack and shows the new top, or the original when
     * nothing is left.
     */
    private void undoStep() {
        DownloadImage item = null;
        if (!historyStack.isEmpty()) {
            item = historyStack.pop();
            redoStack.push(item);
        }

        if (historyStack.isEmpty()) {
            // Clearing the processed bitmap makes a later save keep the original and makes the
            // compare release show nothing processed.
            processedBitmap = null;
            mDrawOnImageView.setBackgroundBitmap(originalBitmap);
            mCompleteView.setVisibility(View.INVISIBLE);
            mCompleteView.setEnabled(false);
            mImageCompare.setVisibility(View.GONE);
        } else {
            // The top result is decoded again from its downloaded file instead of being kept in
            // memory.
            showPreviewBitmap(BitmapFactory.decodeFile(historyStack.lastElement().getFilePath()));
        }
        mNextStep.setEnabled(!redoStack.isEmpty());
        mLastStep.setEnabled(!historyStack.isEmpty());
    }

    /**
     * 重做操作：从redoStack取出最近撤销的步骤
     */
    private void redoStep() {
        // With an empty redo stack nothing is shown again, but save and compare are still turned
        // on.
        DownloadImage item = null;
        if (!redoStack.isEmpty()) {
            item = redoStack.pop();
            historyStack.push(item);
        }
        if (item != null) {
            showPreviewBitmap(BitmapFactory.decodeFile(item.getFilePath()));
        }
        mNextStep.setEnabled(!redoStack.isEmpty());
        mLastStep.setEnabled(!historyStack.isEmpty());
        mCompleteView.setVisibility(View.VISIBLE);
        mCompleteView.setEnabled(true);
        mImageCompare.setVisibility(View.VISIBLE);
    }
}
