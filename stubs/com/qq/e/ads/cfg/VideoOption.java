// Stand-in for the GDT (Tencent Youlianghui) video playback options (not served by a registry): nothing reads them.
package com.qq.e.ads.cfg;

public final class VideoOption {

    private VideoOption() {
    }

    public static final class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
