/*
 * One-method callback that hands an int product id to its implementer.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface OnBasketAddListener {
    public void addToCard(int productId);
}
