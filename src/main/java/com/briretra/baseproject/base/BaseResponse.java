/*
 * Generic holder for a server response. It has string fields for code, message, status and
 * similar, a success flag, and several payload slots of the same type T, each with a getter and a
 * setter. Most string getters turn null into an empty string, so callers can compare without null
 * checks. getStatus and getDeadline return the raw value and may give null.
 */
package com.briretra.baseproject.base;

/**
 * des:基类
 */
public class BaseResponse<T> {

    private String code;//响应码
    private String msg;//响应信息
    private String status;//状态
    private String codeInfo;//响应码信息
    private String call_back_number;
    private String line;
    private String promoteUrl;//推广链接
    /**
     * Stays false unless setResult is called with true.
     */
    private boolean result = false;//是否成功
    private T data;//返回实体
    private String OData;
    /**
     * Adata and AData are separate fields with separate accessors that differ only in case.
     * Reading one never returns what was set on the other.
     */
    private T Adata;//返回实体
    private T AData;//返回实体
    private T resp;//返回实体
    private T Info;//返回实体
    private T order;//返回实体
    private String deadline;//时间

    public T getAData() {
        return AData;
    }

    public void setAData(T AData) {
        this.AData = AData;
    }

    public T getAdata() {
        return Adata;
    }

    public void setAdata(T adata) {
        Adata = adata;
    }

    public String getCall_back_number() {
        // Example: when call_back_number is null this returns "", so
        // getCall_back_number().equals(x) cannot throw.
        return call_back_number == null ? "" : call_back_number;
    }

    public void setCall_back_number(String call_back_number) {
        this.call_back_number = call_back_number;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeInfo() {
        return codeInfo == null ? "" : codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public T getInfo() {
        return Info;
    }

    public void setInfo(T info) {
        Info = info;
    }

    public String getLine() {
        return line == null ? "" : line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOData() {
        return OData == null ? "" : OData;
    }

    public void setOData(String OData) {
        this.OData = OData;
    }

    public T getOrder() {
        return order;
    }

    public void setOrder(T order) {
        this.order = order;
    }

    public String getPromoteUrl() {
        return promoteUrl == null ? "" : promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public T getResp() {
        return resp;
    }

    public void setResp(T resp) {
        this.resp = resp;
    }


    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getStatus() {
        // Unlike most of the other string getters, this one has no empty-string default.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
