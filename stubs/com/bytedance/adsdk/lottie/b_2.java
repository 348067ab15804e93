// Stand-in for the Lottie composition bundled (obfuscated as b_2) in the CSJ (Pangle) ad SDK (not served by a registry):
// lottie/effect only passes it along as a parameter.
package com.bytedance.adsdk.lottie;

public class b_2 {
}
