package com.briretra.baseproject.bean.order;

/**
 * OrderRootBean.bug: the server sends no fields in it.
 */
public class BugInfo {
}
