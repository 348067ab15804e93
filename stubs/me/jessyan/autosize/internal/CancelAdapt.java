// Stand-in for the AndroidAutoSize library's opt-out marker (not served by a registry): screens marked with it are
// not adapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
