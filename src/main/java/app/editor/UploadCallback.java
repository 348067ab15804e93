/*
 * Completion handler for the Qiniu upload started by UploadTask. On success it turns the JSON
 * reply into an ImageInfo and continues the matting chain through the presenter; on failure it
 * closes the dialog and shows an error.
 */
package app.editor;

import com.briretra.baseproject.bean.user.ImageInfo;
import com.briretra.baseproject.utils.GsonUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.pictureedit.AppSettings;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

class UploadCallback implements UpCompletionHandler {
    final UploadTask task;

    UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void complete(String key, ResponseInfo response, JSONObject res) {
        if (response.isOK()) {
            LogUtil.e("图片上传成功：" + res);
            ImageInfo imageInfo = (ImageInfo) GsonUtil.toObject(res.toString(), ImageInfo.class);
            // The key comes from the parsed reply, not the key argument, and is sent with the user
            // id, the fixed target and the version.
            HashMap paramMap = new HashMap();
            paramMap.put("member_id", AppSettings.getInstance().getUserId());
            paramMap.put("name", imageInfo.getKey());
            paramMap.put("target", "a_tpbjds");
            paramMap.put("current_version", task.currentVersion);
            task.presenter.uploadAndMatte(paramMap, task.currentVersion);
        } else if (task.presenter.getView() != null) {
            task.presenter.getView().hideLoadingDialog();
            task.presenter.getView().showError();
        }

    }
}
