/*
 * Endpoint addresses shared by the Retrofit service interfaces, which reference them directly
 * inside their @GET and @POST annotations. Interface fields are implicitly public static final,
 * and each one is set from a string literal, so each is a compile-time constant, which annotation
 * values require. Most entries are paths relative to the Retrofit base URL. Full URLs such as the
 * avatar list and the version check are sent as written to their own hosts.
 */
package com.briretra.baseproject.network.api;

/**
 * 全部接口处理
 *
 */
public interface Api {
    /**
     * Ends with a slash, which Retrofit requires of a base URL; a relative path such as
     * Member/login resolved against it keeps the api/ segment.
     */
    String BASE_API = "http://api.service.example/api/";
    String ImageTranToken = "Image_Ocr/getImageUploadParam";
    String ImageTranUpload = "Image_Ocr/saveImage";
    String ImageTranOrc = "Image_Ocr/ImageOcr";
    /**
     * The three full URLs here point at an external translation service and bypass any base URL;
     * the first receives multipart image uploads and the second receives form-encoded text.
     */
    String BaiDuTranUrl = "https://fanyi-api.baidu.com/api/trans/sdk/picture";
    String baiDuTextTran = "http://api.fanyi.baidu.com/api/trans/vip/translate";
    String baiDuTextIdentification = "https://fanyi-api.baidu.com/api/trans/vip/language";
    //首页banner列表
    String homeBannerList = "Index/getBanner";
    //贴纸列表
    String loadStickerList = "Sticker/getStickerData";
    //字体列表
    String loadTextTypeface = "Typeface/getTypefaceData";
    //模板列表
    String loadCoverList = "Template/getTemplateData";
    //拼图模版列表
    String loadPuzzleSource = "Jigsaw_Puzzle/getJigsawPuzzleData";
    //登录
    String login = "Member/login";
    //修改用户信息
    String modifyUserInfo = "userprofile/finishMemberInfo";
    //获取用户信息
    String loadUserInfo = "Userprofile/personalInformation";
    //获取vip会员充值价格列表
    String loadVipRuleInfo = "vip/getVipRechargeInfo";
    //根据价格id生成订单
    String loadVipPayInfo = "Vip/payment";
    //发现页 广告列表
    String loadAdSorts = "Initialize/AdvertisementControllerBak";
    //发现页 banner列表
    String appInfoInit = "Initialize/InitializeTpbjds";
    //获取服务器显示的头像列表
    String loadServerAvatars = "http://apps.vendor.example/home/sys/SysAvatar";
    //获取图片上传token
    String getUpLoadImageToken = "userprofile/getPicUploadParam";
    //保存服务器
    String saveImageToService = "userprofile/savePic";
    //图片一键扣图
    String oneClickMatting = "Image_Ocr/ImageSeg";
    //版本更新
    String getVersion = "http://apps.vendor.example/home/index/updateVersion";
    //活动促销信息
    String loadSalesPromotion = "vip/VIPActivePreferentialInfo";
    //获取去水印上传参数
    String getImageUploadParam = "Image_Watermark/getImageUploadParam";
    //保存去水印图片地址+去水印
    String removeWatermark = "Image_Watermark/watermark";
    //一键去水印  批量上传
    String onceKeyRemoveWater = "Image_Watermark/removeImageWatermark";
    //绑定手机号码
    String addMobile = "userprofile/bindPhone";
    //注销用户信息
    String userCancellation = "Cancellation/iniCancelling";
    //取消注销用户信息
    String cancelCancellation = "Cancellation/recallCancellation";
    //检测用户注销状态
    String checkCancellation = "Cancellation/isCancelling";
    //用户个人 续费协议
    String loadVipSignInfo = "cycle_deduction/pageSignRequest";
}
