/*
 * Plain holder for two strings, exchange and service; its getters and setters store and return
 * them unchanged, null included.
 */
package com.briretra.baseproject.bean.ad;

public class Bug {

    private String exchange;
    private String service;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
