// Stand-in for Tencent VasSonic's engine configuration (not served by a registry): holds no settings.
package com.tencent.sonic.sdk;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
