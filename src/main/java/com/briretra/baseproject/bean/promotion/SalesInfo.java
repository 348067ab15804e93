package com.briretra.baseproject.bean.promotion;

/**
 * 会员活动促销信息
 */
public class SalesInfo {
}
