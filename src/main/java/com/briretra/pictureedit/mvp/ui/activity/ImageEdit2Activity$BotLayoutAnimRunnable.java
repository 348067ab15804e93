/*
 * Delayed task that slides the editor's main bottom bar down, then, through its listener, restores
 * the panel controls for the edit type it carries.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import com.briretra.baseproject.utils.AnimUtils;

class ImageEdit2Activity$BotLayoutAnimRunnable implements Runnable {
  final ImageEdit2Activity activity;

  final int type;

  ImageEdit2Activity$BotLayoutAnimRunnable(ImageEdit2Activity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void run() {
    AnimUtils.getInstance().translationDownAnim(this.activity.mMainBotLayout, new ImageEdit2Activity$BotLayoutAnimRunnable$BotLayoutAnimListener(this));
  }
}
