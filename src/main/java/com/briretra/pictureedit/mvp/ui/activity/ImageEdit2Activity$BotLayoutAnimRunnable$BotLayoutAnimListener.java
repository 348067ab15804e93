/*
 * Completion callback for the bottom-bar slide-down animation: when it ends, the activity restores
 * the controls of the panel matching the runnable's stored type.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import com.briretra.baseproject.utils.AnimUtils;

class ImageEdit2Activity$BotLayoutAnimRunnable$BotLayoutAnimListener implements AnimUtils.OnAnimCompleteListener {
  final ImageEdit2Activity$BotLayoutAnimRunnable runnable;

  ImageEdit2Activity$BotLayoutAnimRunnable$BotLayoutAnimListener(ImageEdit2Activity$BotLayoutAnimRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onAnimCompleted() {
    runnable.activity.restoreFragmentState(runnable.type);
  }
}
