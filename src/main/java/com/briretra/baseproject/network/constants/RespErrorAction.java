/*
 * Switches on the RespCode constants, which must be compile-time constants to serve as case
 * labels, and returns a fixed message for each.
 */
package com.briretra.baseproject.network.constants;

/**
 * User-facing text for the RespCode values; unknown codes read as "未知错误".
 */
public class RespErrorAction {

    public static String getMsgByCode(int code) {
        switch (code) {
            case RespCode.CODE_SUCCESS:
                return "请求成功";
            case RespCode.CODE_TOKEN_EXPIRED:
                return "登录已过期，请重新登录";
            case RespCode.CODE_LOGIN_ERROR:
                return "登录异常，请重新登录";
            case RespCode.CODE_NATIVE_NET_ERROR:
                return "网络请求失败，请稍后重试";
            case RespCode.CODE_PARSE_ERROR:
                return "数据解析错误";
            case RespCode.CODE_NETWORD_ERROR:
                return "网络连接失败，请检查网络";
            case RespCode.CODE_HTTP_ERROR:
                return "网络协议出错";
            case RespCode.CODE_ERROR:
                return "服务器接口出错";
            // CODE_UNKNOWN shares the default branch, so it and any code not listed, for example
            // -12345, return the same text.
            case RespCode.CODE_UNKNOWN:
            default:
                return "未知错误";
        }
    }
}
