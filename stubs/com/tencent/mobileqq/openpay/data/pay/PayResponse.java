// Stand-in for the QQ wallet open SDK's payment result (not served by a registry).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    private final boolean success;
    private final boolean payByWeChat;

    public PayResponse(boolean success, boolean payByWeChat) {
        this.success = success;
        this.payByWeChat = payByWeChat;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPayByWeChat() {
        return payByWeChat;
    }
}
