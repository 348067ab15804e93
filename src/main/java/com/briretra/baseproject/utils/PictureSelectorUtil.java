/*
 * Declares PictureSelectorUtil, a class with no fields or methods.
 */
package com.briretra.baseproject.utils;

public class PictureSelectorUtil {
}
