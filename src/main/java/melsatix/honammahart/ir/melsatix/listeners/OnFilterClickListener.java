/*
 * One-method callback that hands an int category id to its implementer.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface OnFilterClickListener {
    void onClick(int idCategory);
}
