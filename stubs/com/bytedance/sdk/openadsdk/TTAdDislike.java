// Stand-in for the CSJ (Pangle) "dislike" dialog (not served by a registry): only its callback type is used.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
