/*
 * Holds the fields of a payment order as strings: app and merchant ids, nonce, timestamp, token, a
 * package value, a public-account value, a sign and an alipay value. Gson maps the JSON key
 * package to the field pack, because package is a reserved word in Java and cannot be a field
 * name. Getters return fields as stored, null included.
 */
package com.briretra.baseproject.bean.order;

import com.google.gson.annotations.SerializedName;

public class OrderData {
    private String alipay;
    private String appId;
    private String bargainorId;
    private String nonce;
    /**
     * Without this annotation Gson would look for a JSON key named pack and leave this field null.
     */
    @SerializedName("package")
    private String pack;
    private String pubAcc;
    private String sign;
    private String timestamp;
    private String tokenId;

    public String getAlipay() {
        return this.alipay;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBargainorId() {
        return this.bargainorId;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getPack() {
        return this.pack;
    }

    public String getPubAcc() {
        return this.pubAcc;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Lists fields in a different order from their declaration, and labels the package value as
     * pack.
     */
    public String toString() {
        return "OrderData{alipay='" + this.alipay + '\'' + ", appId='" + this.appId + '\'' + ", bargainorId='" + this.bargainorId + '\'' + ", tokenId='" + this.tokenId + '\'' + ", nonce='" + this.nonce + '\'' + ", timestamp='" + this.timestamp + '\'' + ", pubAcc='" + this.pubAcc + '\'' + ", pack='" + this.pack + '\'' + ", sign='" + this.sign + '\'' + '}';
    }
}
