package com.briretra.baseproject.bean.user;

/**
 * 头像上传参数
 */
public class ImageToken {
}
