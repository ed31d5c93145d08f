/*
 * No-argument callback; each implementer decides what update does.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface Updateable {
    void update();
}
