/*
 * Maps any Throwable to a ResponeThrowable that keeps the original as its cause and adds a numeric
 * code and a short user-facing message. handleException checks types in this order: Retrofit
 * HttpException, ServerException, the three parse exceptions, ConnectException,
 * SSLHandshakeException, then anything else. Each branch other than ServerException uses a code
 * from the nested ERROR constants. These codes (1000 to 1005) are separate from the values in
 * RespCode.
 */
package com.briretra.baseproject.network.exp;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    // 对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;  //未授权
    private static final int FORBIDDEN = 403;     //禁止
    private static final int NOT_FOUND = 404;     //未找到
    private static final int REQUEST_TIMEOUT = 408;   //请求超时
    private static final int INTERNAL_SERVER_ERROR = 500;  //服务器内部错误
    private static final int BAD_GATEWAY = 502;             //错误网关
    private static final int SERVICE_UNAVAILABLE = 503;     //服务不可用
    private static final int GATEWAY_TIMEOUT = 504;         //网关超时

    /**
     * Local error codes set on ResponeThrowable by handleException.
     */
    public class ERROR{
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
    }

    /**
     * 包装Throwable
     */
    public static ResponeThrowable handleException(Throwable tr) {

        if (tr instanceof HttpException) {         //HTTP错误
            HttpException httpException = (HttpException) tr;
            ResponeThrowable throwable = new ResponeThrowable(tr, ERROR.HTTP_ERROR);
            // Every listed status falls through to default, so every HTTP status gets the same
            // network-error message and HTTP_ERROR code.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    throwable.message = "网络错误";
                    break;
            }
            return throwable;
        } else if (tr instanceof ServerException) {
            //服务器返回的错误信息
            ServerException serverException = (ServerException) tr;
            // Keeps the server's own code and message instead of an ERROR constant.
            ResponeThrowable throwable = new ResponeThrowable(tr, serverException.code);
            throwable.message = serverException.message;
            return throwable;
        } else if (tr instanceof JsonParseException || tr instanceof JSONException || tr instanceof ParseException) {
            ResponeThrowable throwable = new ResponeThrowable(tr, ERROR.PARSE_ERROR);
            throwable.message = "解析错误";
            return throwable;
        } else if (tr instanceof ConnectException) {
            ResponeThrowable throwable = new ResponeThrowable(tr, ERROR.NETWORD_ERROR);
            throwable.message = "连接失败";
            return throwable;
        } else if (tr instanceof SSLHandshakeException){
            ResponeThrowable throwable = new ResponeThrowable(tr, ERROR.SSL_ERROR);
            throwable.message = "证书验证失败";
            return throwable;
        } else {
            ResponeThrowable throwable = new ResponeThrowable(tr, ERROR.UNKNOWN);
            throwable.message = "未知错误";
            return throwable;
        }
    }

    /**
     * 约定异常
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;
    }

    /**
     * Its public message field is separate from Throwable.getMessage, which still comes from the
     * wrapped cause.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
