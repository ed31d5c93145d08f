/*
 * One-method callback passing an int mode whose meaning the implementer defines.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface OnSubProductFragmentRefreshListener {
    void onRefresh(int mode);
}
