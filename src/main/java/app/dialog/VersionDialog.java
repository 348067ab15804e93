/*
 * Drives an app-update prompt showing release notes and a version number. Its start button either
 * hands off to an app store or downloads through AppUpdateManager, with this dialog receiving
 * progress, success and failure as the OnDownloadListener. The downloading flag, progress bar and
 * start button are shared between the tap handlers and those callbacks. With forceUpdate set,
 * closing asks for confirmation first and a finished download leaves the dialog open. Otherwise
 * closing dismisses at once and success dismisses; in both cases the file goes to
 * DownloadListener2.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.AppUpdateManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.AppUpdateUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class VersionDialog extends BaseDialog implements View.OnClickListener, AppUpdateManager.OnDownloadListener {
    private String content, versionNum, title, downloadUrl;
    private boolean forceUpdate, downloading = false;
    private NumberProgressBar progressBar;
    private TextView startButton;
    private DownloadListener2 listener;

    /**
     * Confirmation shown when a forced update is being closed. Declining dismisses and posts
     * EventMessage(24) on the default EventBus. Accepting takes the same startDownload path as the
     * start button.
     */
    private void showUpdateConfirm() {

        AskDialog builder = new AskDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.dialog_title_toast))
                .setContent(mContext.getString(R.string.dialog_content_version))
                .setLeftText(mContext.getString(R.string.dialog_content_no))
                .setRightText(mContext.getString(R.string.dialog_content_updata))
                .build();

        builder.show();
        builder.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {
                dismiss();
                EventBus.getDefault()
                        .post(new EventMessage(24));
            }

            @Override
            public void onClickSure() {
                startDownload();


            }

        });

    }

    private void startDownload() {
        // When the app-store helper returns true, no download is started and the flag is left
        // untouched.
        if (AppUpdateUtils.checkAndOpenAppStoreForUpdate(mContext, mContext.getPackageName()))
            return;
        // The flag is set after startUpdate and cleared in onDownloadFail. While a download is
        // running, every later tap only shows the downloading toast.
        if (!downloading) {
            AppUpdateManager.getInstance().startUpdate(mContext, downloadUrl, this);
            downloading = true;
        } else {
            ToastUtil.s(mContext.getString(R.string.toast_version_downing));
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_version_layout, null);
        ImageView close = view.findViewById(R.id.version_cloase);
        TextView titleTe = view.findViewById(R.id.version_title);
        TextView contentTe = view.findViewById(R.id.version_content);
        TextView numTe = view.findViewById(R.id.version_num);
        ImageView bg = view.findViewById(R.id.version_bg);
        startButton = view.findViewById(R.id.version_start);
        progressBar = view.findViewById(R.id.version_progress_bar);

        //设置内容
        if (!TextUtil.isEmpty(content)) contentTe.setText(content);
        if (!TextUtil.isEmpty(title)) titleTe.setText(title);
        if (!TextUtil.isEmpty(versionNum)) numTe.setText(versionNum);
        // Compares the app-name resource with a fixed string and, on a match, swaps in a different
        // background image.
        if (activity.getString(R.string.app_name).equals("图片编辑大师")) {
            bg.setImageResource(R.drawable.icon_version_bg_yyb);
        }

        //点击事件
        close.setOnClickListener(this);
        startButton.setOnClickListener(this);
        return view;

    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) return;
        int id = v.getId();
        if (id == R.id.version_cloase) {
            // A forced update cannot be closed directly; the close icon opens the confirmation
            // dialog instead.
            if (forceUpdate) {
                showUpdateConfirm();
            } else {
                dismiss();
            }
        } else if (id == R.id.version_start) {
            startDownload();
        }
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    @Override
    public void onDownloadFail() {
        // Clearing the flag lets the next start tap begin a new download.
        downloading = false;
        LogUtil.e("onDownloadFail，下载失败");
    }

    @Override
    public void onDownloadSuccess(File file) {
        // In a forced update the dialog stays up after the file arrives; the listener gets the
        // file either way.
        if (!forceUpdate) dismiss();
        if (listener != null) listener.onDownloaded(file);
        LogUtil.e("onDownloadSuccess，文件路径：" + file.getPath());

    }

    @Override
    public void onDownloading(int percent) {
        // Only the first progress callback finds the bar hidden. It then hides and disables the
        // start button, using INVISIBLE so the button keeps its space, and reveals the bar. Later
        // calls only set the value, e.g. percent 42 sets the bar to 42.
        if (progressBar.getVisibility() != View.VISIBLE) {
            startButton.setVisibility(View.INVISIBLE);
            startButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        LogUtil.e("onDownloading，下载进度：" + percent);
        progressBar.setProgress(percent);

    }


    public interface DownloadListener2 {
        void onDownloaded(File file);
    }

    private VersionDialog() {
    }

    public static class VersionBuilder {

        private WeakReference activityRef;
        private VersionDialog dialog;

        public VersionBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity);
            dialog = new VersionDialog();
        }

        /**
         * activityRef is never null here, but the activity it refers to may be, and that value is
         * what initDialog receives.
         */
        public VersionDialog build2() {
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                dialog.initDialog(activity);
            }
            return dialog;
        }

        public VersionBuilder setContent2(String content) {
            dialog.content = content;
            return this;
        }

        /**
         * This URL is what startDownload passes to AppUpdateManager, so it has to be set whenever
         * a download can be triggered.
         */
        public VersionBuilder setDownloadUrl(String downloadUrl) {
            dialog.downloadUrl = downloadUrl;
            return this;
        }

        public VersionBuilder setForceUpdate(boolean forceUpdate) {
            dialog.forceUpdate = forceUpdate;
            return this;
        }

        public VersionBuilder setVersionNum(String versionNum) {
            dialog.versionNum = versionNum;
            return this;
        }


    }
}
