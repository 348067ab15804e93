/*
 * Shows the text of a Word document and its file name, and offers a share sheet for the file. The
 * path does not travel in the intent: start stores it in SPUtils under "WordName", and initDatas
 * reads it back, passes it to WordUtils.readWordDoc and shows the result.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.fragment.OcrShareBottomSheetFrag;
import com.briretra.pictureedit.utils.WordUtils;

import java.io.File;

public class ShowWordActivity extends BaseActivity {

    @BindView(R.id.mCloseView)
    ImageView back;
    @BindView(R.id.wordText)
    TextView word;
    @BindView(R.id.mTopTitle)
    TextView mTopTitle;
    private String filePath;
    private String fileName;
    private String wordContent;

    /**
     * The intent carries no extras, so the screen shows the path from the most recent start call
     * saved under "WordName".
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ShowWordActivity.class);
        SPUtils.put("WordName", path);
        context.startActivity(intent);
    }


    @Override
    public void initDatas() {
        back.setVisibility(View.VISIBLE);
        // When the key is missing, the literal string "null" becomes the path handed to
        // readWordDoc and to the share sheet.
        filePath = (String) SPUtils.get("WordName", "null");
        wordContent = WordUtils.readWordDoc(filePath);
        word.setText(wordContent);
        fileName = FilePathManager.getFileNameFromPath(filePath);
        mTopTitle.setText(fileName);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_show_word;
    }

    /**
     * Repeated clicks on the same id are dropped by AntiShake. The button id has no action here,
     * and sharing wraps the stored filePath in a File. The sheet is shown only if newInstance
     * returned one.
     */
    @OnClick({R.id.mCloseView, R.id.button, R.id.shareBt})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;//校验是否多次点击

        switch (view.getId()) {
            case R.id.mCloseView:
                finish();
                break;
            case R.id.button:
                break;
            case R.id.shareBt:
                OcrShareBottomSheetFrag dialog = OcrShareBottomSheetFrag.newInstance(new File(filePath), 0);
                if (dialog != null) {
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            default:
                break;
        }
    }
}
