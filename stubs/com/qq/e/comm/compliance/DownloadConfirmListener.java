// Stand-in for the GDT (Tencent Youlianghui) download-confirmation hook (not served by a registry): the app only passes
// one to setDownloadConfirmListener, and no stand-in ad ever asks it anything.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
