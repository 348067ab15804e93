/*
 * Callbacks for user info edits: the nickname result, the mobile result with its number, and a
 * message.
 */
package contract;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.base.BaseView;

public interface UserInfoView extends BaseView {
    void onNicknameUpdated(BaseResponse response);

    void onMobileUpdated(BaseResponse response, String mobile);

    void showMessage(String msg);
}
