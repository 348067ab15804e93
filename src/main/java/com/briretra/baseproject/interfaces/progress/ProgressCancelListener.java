/*
 * Callback contract that lets a progress dialog report that the user cancelled it.
 */
package com.briretra.baseproject.interfaces.progress;

/**
 * 监听等待框
 * 取消回调接口
 *
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
