/*
 * Retrofit declaration of the app's main HTTP endpoints, each returning an RxJava Observable that,
 * through Retrofit's RxJava adapter, performs the request once subscribed. Methods marked
 * @FormUrlEncoded send the caller's map as a POST form body via @FieldMap, while @GET methods
 * append it as query parameters via @QueryMap; the multipart translation call instead sends one
 * file part plus a map of RequestBody parts. Most responses parse into the shared BaseResponse
 * wrapper, but the VIP, order, translation and image-OCR calls map onto their own root types.
 * loadCoverList and loadMattingBg post to the same path, so only the map the caller builds tells
 * them apart.
 */
package com.briretra.baseproject.network.api;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.bean.BannerInfo;
import com.briretra.baseproject.bean.ImageTranToken;
import com.briretra.baseproject.bean.ImageTranUpload;
import com.briretra.baseproject.bean.Version;
import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.baidu.TranslateBaiDu;
import com.briretra.baseproject.bean.matting.MattingInfo;
import com.briretra.baseproject.bean.order.OrderRootBean;
import com.briretra.baseproject.bean.order.SignBean;
import com.briretra.baseproject.bean.promotion.SalesInfo;
import com.briretra.baseproject.bean.removewater.ImageParam;
import com.briretra.baseproject.bean.removewater.RemoveWaterData;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.bean.source.StickerInfo;
import com.briretra.baseproject.bean.user.ImageToken;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.vip.VipRootBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * 置顶接口
 *
 */
public interface ApiService {

    /**
     * 首页banner列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.homeBannerList)
    Observable<BaseResponse<List<BannerInfo>>> loadBannerList(@FieldMap Map<String, String> map);

    /**
     * 贴纸列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadStickerList)
    Observable<BaseResponse<List<StickerInfo>>> loadStickerList(@FieldMap Map<String, String> map);

    /**
     * 字体列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadTextTypeface)
    Observable<BaseResponse<List<SourceInfo>>> loadTextTypeface(@FieldMap Map<String, String> map);

    /**
     * 封面模板列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadCoverList)
    Observable<BaseResponse<List<SourceInfo>>> loadCoverList(@FieldMap Map<String, String> map);

    /**
     * 一键扣图背景列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadCoverList)
    Observable<BaseResponse<List<SourceInfo>>> loadMattingBg(@FieldMap Map<String, String> map);

    /**
     * 一键扣图
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.oneClickMatting)
    Observable<BaseResponse<MattingInfo>> oneClickMatting(@FieldMap Map<String, String> map);

    /**
     * 拼图模版列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadPuzzleSource)
    Observable<BaseResponse<List<SourceInfo>>> loadPuzzleSource(@FieldMap Map<String, String> map);

    /**
     * 登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.login)
    Observable<BaseResponse<User>> userLogin(@FieldMap Map<String, String> map);

    /**
     * 修改用户信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.modifyUserInfo)
    Observable<BaseResponse<User>> modifyUserInfo(@FieldMap Map<String, String> map);

    /**
     * 获取用户详细信息
     *
     * @param map
     * @return
     */
    @GET(Api.loadUserInfo)
    Observable<BaseResponse<User>> loadUserInfo(@QueryMap Map<String, String> map);

    /**
     * 获取vip会员充值价格列表
     *
     * @param map
     * @return
     */
    @GET(Api.loadVipRuleInfo)
    Observable<VipRootBean> loadVipRuleInfo(@QueryMap Map<String, String> map);

    /**
     * 创建用于购买的订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadVipPayInfo)
    Observable<OrderRootBean> loadVipPayInfo(@FieldMap Map<String, String> map);

    /**
     * 百度翻译
     *
     * @param body
     * @param params
     * @return
     */
    @Multipart
    @POST(Api.BaiDuTranUrl)
    Observable<TranslateBaiDu> baiDuTran(@Part MultipartBody.Part body, @PartMap Map<String, RequestBody> params);

    /**
     * Text translation posts its form fields to a full URL, so Retrofit ignores the base URL here,
     * and the reply parses into the same TranslateBaiDu type as the multipart image call above. It
     * has no BaseResponse wrapper, so callers read success and error details straight from that
     * type.
     */
    @FormUrlEncoded
    @POST(Api.baiDuTextTran)
    Observable<TranslateBaiDu> baiDuTextTran(@FieldMap Map<String, String> map);

    /**
     * 获取翻译token
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.ImageTranToken)
    Observable<ImageTranToken> getImageTranToken(@FieldMap Map<String, String> map);

    /**
     * 上传
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.ImageTranUpload)
    Observable<ImageTranUpload> ImageTranUpload(@FieldMap Map<String, String> map);

    /**
     * 获取拆分文字
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.ImageTranOrc)
    Observable<ImageTranOcr> ImageTranOcr(@FieldMap Map<String, String> map);

    /**
     * 获取发现页相关数据
     *
     * @param map
     * @return
     */
    @GET(Api.appInfoInit)
    Observable<BaseResponse<DiscoverData>> getDiscoverInfo(@QueryMap Map<String, String> map);

    /**
     * 发现页 广告列表
     *
     * @param map
     * @return
     */
    @GET(Api.loadAdSorts)
    Observable<BaseResponse<List<AdSorts>>> loadAdSorts(@QueryMap Map<String, String> map);

    /**
     * 获取图片上传token
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.getUpLoadImageToken)
    Observable<BaseResponse<ImageToken>> getUpLoadImageToken(@FieldMap Map<String, String> map);

    /**
     * 保存服务器
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.saveImageToService)
    Observable<BaseResponse> saveImageToService(@FieldMap Map<String, String> map);

    /**
     * 检测版本更新接口
     *
     * @param map
     * @return
     */
    @GET(Api.getVersion)
    Observable<BaseResponse<List<Version>>> getVersion(@QueryMap Map<String, String> map);

    /**
     * 活动促销信息
     *
     * @param map
     * @return
     */
    @GET(Api.loadSalesPromotion)
    Observable<BaseResponse<SalesInfo>> loadSalesPromotion(@QueryMap Map<String, String> map);

    /**
     * 获取去水印上传参数
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.getImageUploadParam)
    Observable<BaseResponse<ImageParam>> getImageUploadParam(@FieldMap Map<String, String> map);

    /**
     * 保存去水印图片地址+去水印
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.removeWatermark)
    Observable<BaseResponse<RemoveWaterData>> removeWatermark(@FieldMap Map<String, String> map);

    /**
     * 一键去水印  批量上传
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.onceKeyRemoveWater)
    Observable<BaseResponse<RemoveWaterData>> onceKeyRemoveWater(@FieldMap Map<String, String> map);

    /**
     * 绑定手机号码
     *
     * @param map
     * @return
     */
    @GET(Api.addMobile)
    Observable<BaseResponse> bindMobile(@QueryMap Map<String, String> map);

    /**
     * 注销用户信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.userCancellation)
    Observable<BaseResponse> userCancellation(@FieldMap Map<String, String> map);

    /**
     * 取消注销用户信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.cancelCancellation)
    Observable<BaseResponse> cancelCancellation(@FieldMap Map<String, String> map);

    /**
     * 检测用户注销状态
     *
     * @param map
     * @return
     */
    @GET(Api.checkCancellation)
    Observable<BaseResponse> checkCancellation(@QueryMap Map<String, String> map);

    /**
     * 续费协议
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST(Api.loadVipSignInfo)
    Observable<BaseResponse<SignBean>> loadVipSignInfo(@FieldMap Map<String, String> map);
}
