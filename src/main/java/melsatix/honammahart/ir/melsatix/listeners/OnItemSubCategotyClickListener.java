/*
 * One-method callback that hands an int subcategory id to its implementer.
 */
package melsatix.honammahart.ir.melsatix.listeners;

public interface OnItemSubCategotyClickListener {
    void onClick(int idSubCategory);
}
