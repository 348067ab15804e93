/*
 * Wraps an order response: a result flag, payment data in OrderData, an OrderInfo and a BugInfo.
 * The flag defaults to false and the object fields to null until set, so callers should check them
 * before reading nested values.
 */
package com.briretra.baseproject.bean.order;

public class OrderRootBean {
    private BugInfo bug;
    private OrderData data;
    private OrderInfo order;
    private boolean result;

    public BugInfo getBug() {
        return this.bug;
    }

    public OrderData getData() {
        return this.data;
    }

    public OrderInfo getOrder() {
        return this.order;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setBug(BugInfo bug) {
        this.bug = bug;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
