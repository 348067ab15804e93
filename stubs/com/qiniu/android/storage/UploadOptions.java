// Stand-in for the Qiniu Android SDK's UploadOptions: callers pass null; nothing is read from it.
package com.qiniu.android.storage;

public final class UploadOptions {
}
