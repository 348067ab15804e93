/*
 * Manages one stored logo image and whether it should be used. The logo is kept in the
 * "LOGO_String" preference as Base64 PNG text, and the choice is kept in "use" as YES or NO. Two
 * check boxes show that choice, and checking one of them unchecks the other. A new logo arrives as
 * an EventBus message carrying a file path; it is decoded, stored and previewed. A confirmed
 * delete overwrites the stored text. After each accepted click, each delete and each new logo,
 * refreshLogoState writes "use" from the logo check box.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.R;

import analytics.EventTracker;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLogoActivity extends BaseActivity {

    @BindView(R.id.addLogo)
    TextView addLogo;

    /**
     * These three views are found with findViewById in initDatas rather than bound, so they are
     * null until initDatas runs. The binding only attaches click listeners to the two check boxes.
     */
    public CheckBox logoCheckBox;
    public ImageView logoPicture;
    public CheckBox noLogoCheckBox;

    @BindView(R.id.no_logo)
    TextView no_logo;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Holds the file path of the last logo received through applyLogoImage.
     */
    public String imagePath;
    @BindView(R.id.clean_logo)
    ImageView cleanlogo;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_logo;
    }

    @Override
    public void initDatas() {

        mTopTitle.setText("我的个人水印");
        back.setVisibility(View.VISIBLE);

        cleanlogo.setVisibility(View.VISIBLE);

        logoCheckBox = findViewById(R.id.logo_checkBox);
        logoPicture = findViewById(R.id.logopicture);
        noLogoCheckBox = findViewById(R.id.no_logo_checkbox);

        String img = (String) SPUtils.get("LOGO_String", "null");
        Bitmap bitmap = decodeBitmap(img);

        // The saved choice is applied to the check boxes before refreshLogoState writes "use" back
        // from logoCheckBox, so opening the screen and changing nothing keeps the stored value.
        final String ss = (String) SPUtils.get("use", "");

        if (ss.equals("YES")) {
            noLogoCheckBox.setChecked(false);
            logoCheckBox.setChecked(true);
        } else {
            noLogoCheckBox.setChecked(true);
            logoCheckBox.setChecked(false);
        }

        // When the stored logo does not decode, both the preview and the logo check box are
        // hidden.
        if (bitmap != null) {

                logoCheckBox.setVisibility(View.VISIBLE);
                final Bitmap logoBmp = bitmap;
                Bitmap templogo = scaleBitmap(logoBmp, 250);
                logoPicture.setImageBitmap(templogo);

        } else {
            logoCheckBox.setVisibility(View.GONE);
            logoPicture.setVisibility(View.GONE);
        }


        // Events reach onMessageEvent between this call and the matching unregister in onDestroy.
        registerEventBus(this);

        if (logoCheckBox.getVisibility() == View.VISIBLE) {

        }
        refreshLogoState();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 26://显示输出的Logo图片
                applyLogoImage(eventMessage);
                break;
        }
    }

    @OnClick({R.id.addLogo, R.id.no_logo_checkbox, R.id.back, R.id.logo_checkBox, R.id.clean_logo})
    public void onViewClicked(View view) {

        // A click that AntiShake flags is dropped entirely, including the refreshLogoState call at
        // the end.
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.addLogo:

                if(PermissionHelper.isHasStoragePer(this)){
                    ImageEdit3Activity.launch(this, "image_path", 0);
                }else{
                    PermissionDialogActivity.startDialog(this,
                            getString(R.string.per_title_storage),
                            getString(R.string.per_title_storage_toast),
                            3);
                }
                // The counter is reset and the event tracked whether or not the editor was
                // launched.
                SPUtils.put("number", 0);
                EventTracker.track(this, "event_main_home", "首页_图片编辑");
                break;
            case R.id.logo_checkBox:
                // Checking this box unchecks the other one. Unchecking it leaves the other box
                // alone, so both can end up unchecked, which refreshLogoState records as NO.
                if (logoCheckBox.isChecked()) {
                    noLogoCheckBox.setChecked(false);
                }
                break;
            case R.id.no_logo_checkbox:
                if (noLogoCheckBox.isChecked()) {
                    logoCheckBox.setChecked(false);
                } else {
                    String logoString = (String) SPUtils.get("LOGO_String", "null");
                    Bitmap bitmap = decodeBitmap(logoString);
                    if (bitmap != null) {
                        logoCheckBox.setVisibility(View.VISIBLE);
                        final Bitmap logoBmp = bitmap;
                        Bitmap templogo = scaleBitmap(logoBmp, 250);
                        logoPicture.setImageBitmap(templogo);
                        logoCheckBox.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.clean_logo:
                showDeleteDialog();
                break;
            default:
                break;
        }

        // This runs for every click that passed AntiShake, including back after finish(), so "use"
        // matches logoCheckBox when leaving through back.
        refreshLogoState();

    }

    private void deleteLogo() {

        // Reads of LOGO_String use this same string as their default, so afterwards the entry
        // reads the same as if no logo had ever been saved.
        SPUtils.put("LOGO_String", "null");

        logoPicture.setVisibility(View.GONE);
        logoCheckBox.setVisibility(View.GONE);
        // Unchecking the box before refreshLogoState makes it record "use" as NO.
        logoCheckBox.setChecked(false);

        refreshLogoState();
    }

    private void showDeleteDialog() {

        AskDialog askDialog = new AskDialog.Builder(this)

                .setTitle("删除提醒")
                .setContent("是否删除水印")

                .build();
        askDialog.show();
        // Only the confirm button deletes; cancel leaves the logo and both check boxes unchanged.
        askDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                deleteLogo();
            }

            @Override
            public void onClickCancel() {

            }
        });

    }

    /**
     * Turns the bitmap into PNG bytes and then Base64 text. This is the form stored under
     * LOGO_String and read back by decodeBitmap.
     */
    public String encodeBitmap(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    public void applyLogoImage(EventMessage eventMessage) {
        imagePath = eventMessage.getImagePath();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // If the path does not decode to an image, the stored logo, preview and check boxes stay
        // unchanged.
        if (bitmap == null) {
            return;
        }
        logoCheckBox.setVisibility(View.VISIBLE);

        if(bitmap!=null){

            String logoString = encodeBitmap(bitmap);
            SPUtils.put("LOGO_String", logoString);
        }

        Bitmap logoBmp = bitmap;

        Bitmap tempLogo = scaleBitmap(logoBmp, 250);

        logoPicture.setImageBitmap(tempLogo);
        logoPicture.setVisibility(View.VISIBLE);

        // A new logo is selected automatically, so refreshLogoState then stores "use" as YES.
        logoCheckBox.setChecked(true);
        noLogoCheckBox.setChecked(false);
        refreshLogoState();

    }

    // Re-stores the saved logo and records whether it is in use
    private void refreshLogoState() {
        if (noLogoCheckBox.getVisibility() == View.VISIBLE) {
        }

        // The stored logo is decoded and re-encoded through encodeBitmap, so anything that decodes
        // is written back in PNG form. An entry that does not decode is left as it is.
        Bitmap bitmap = decodeBitmap((String) SPUtils.get("LOGO_String", "null"));
        if (bitmap != null) {

            String logoString = encodeBitmap(bitmap);
            SPUtils.put("LOGO_String", logoString);

        }

        if (logoCheckBox.isChecked()) {
            SPUtils.put("use", "YES");
        } else {
            SPUtils.put("use", "NO");
        }

    }

    /**
     * Scales both axes by size / width, so the result is size pixels wide and keeps its aspect
     * ratio. For example, a 500 x 300 logo with size 250 gives a scale of 0.5 and a 250 x 150
     * result.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int width, height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float scale = ((float) size) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap quadBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return quadBitmap;
    }

    /**
     * Returns null rather than throwing when the text is not valid Base64, because the exception
     * is caught and printed. It also returns null when the bytes are not a decodable image.
     */
    public Bitmap decodeBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {

            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


}
