package com.briretra.baseproject.network.api;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.bean.user.AvatarRoot;
import com.briretra.baseproject.bean.user.User;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import kotlin.coroutines.Continuation;

/**
 * 置顶接口
 *
 */
public interface ApiServiceKt {

    /**
     * 获取用户详细信息
     *
     * @param map
     * @return
     */
    @GET(Api.loadUserInfo)
    Object loadUserInfo(@QueryMap HashMap<String, String> map, Continuation<? super BaseResponse<User>> continuation);

    /**
     * 保存图片到服务器
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.saveImageToService)
    Object saveImageToService(@FieldMap Map<String, String> map, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * 获取服务器保存的头像列表
     *
     * @param map
     * @return
     */
    @GET(Api.loadServerAvatars)
    Object loadServerAvatars(@QueryMap HashMap<String, String> map, Continuation<? super BaseResponse<AvatarRoot>> continuation);
}
