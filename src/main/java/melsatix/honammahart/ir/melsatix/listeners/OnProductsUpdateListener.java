/*
 * No-argument callback; each implementer decides what onUpdate does.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface OnProductsUpdateListener {
    void onUpdate();
}
