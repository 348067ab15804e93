package com.briretra.baseproject.bean.ad;

/**
 * 发现页推荐项 (discover_new)
 */
public class DiscoverNew {
}
