/*
 * Integer response codes shared as constants: one marks success, and the rest name failures such
 * as token expiry, login errors, parsing, network or protocol errors.
 */
package com.briretra.baseproject.network.constants;

public interface RespCode {

    /** 成功 */
    int CODE_SUCCESS = 1;
    int CODE_TOKEN_EXPIRED = 9991;
    int CODE_LOGIN_ERROR = 9993;

    /**原生请求网络错误 code */
    int CODE_NATIVE_NET_ERROR = -1000;

    /** 未知错误 */
    int CODE_UNKNOWN = 20000;
    /** 解析错误 */
    int CODE_PARSE_ERROR = -10010;
    /**  网络错误 */
    int CODE_NETWORD_ERROR = -10020;
    /** 协议出错 */
    int CODE_HTTP_ERROR = -10030;

    /** Api出错 */
    int CODE_ERROR = -10097;
}
