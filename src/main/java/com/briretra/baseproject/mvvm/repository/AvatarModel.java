/*
 * Stateless repository that forwards avatar and user-profile requests to the coroutine-based
 * service obtained from ApiManager. Each method follows the Kotlin suspend convention: it returns
 * either the finished BaseResponse or the suspension marker, and in the second case the result
 * arrives later through the passed Continuation.
 */
package com.briretra.baseproject.mvvm.repository;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.base.mvvm.BaseMvvmModel;
import com.briretra.baseproject.bean.user.AvatarRoot;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

public final class AvatarModel extends BaseMvvmModel {

    /**
     * 获取服务器头像列表数据
     *
     * @return
     */
    public final Object loadAvatars(HashMap<String, String> map, Continuation<? super BaseResponse<AvatarRoot>> continuation) {
        // The map becomes query parameters of a GET to a full avatar URL, so no base URL applies
        // to this call.
        return ApiManager.getApiServiceKt().loadServerAvatars(map, continuation);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public final Object loadUserInfo(HashMap<String, String> map, Continuation<? super BaseResponse<User>> continuation) {
        return ApiManager.getApiServiceKt().loadUserInfo(map, continuation);
    }

    /**
     * 保存图片到服务器
     */
    public final Object saveImage(HashMap<String, String> map, Continuation<? super BaseResponse<Object>> continuation) {
        return ApiManager.getApiServiceKt().saveImageToService(map, continuation);
    }
}
