/*
 * Gson-bound pair of a cart id and its creation date, both kept as the strings the JSON delivers.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListArray {

    /**
     * The cart id is a String here, so comparing it with numeric ids needs parsing first.
     */
    @SerializedName("cartid")
    @Expose
    private String cartid;
    @SerializedName("date_create")
    @Expose
    private String date_create;

    public String getCartid() {
        return cartid;
    }

    public String getDate_create() {
        return date_create;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }
}
