// Stand-in for the CSJ (Pangle) load-type constants (not served by a registry).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
