/*
 * Gson-bound row of an order listing that combines cart data (id, cost, creation date, address)
 * with buyer details and a single product line. Each value is filled from the JSON key named in
 * its SerializedName annotation, and is read or replaced through a matching getter and setter with
 * no checks.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListArrayItem {

    /**
     * The Java field names match the JSON keys, but the annotation is what binds them, so renaming
     * a field alone still leaves deserialization working.
     */
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Costs, counts and prices arrive as strings, so any arithmetic needs parsing first; a
     * non-numeric value fails at that parse, not during deserialization.
     */
    @SerializedName("cart_cost")
    @Expose
    private String cart_cost;
    @SerializedName("cartid")
    @Expose
    private String cartid;
    @SerializedName("date_create")
    @Expose
    private String date_create;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    @SerializedName("product_count")
    @Expose
    private String product_count;
    @SerializedName("product_price")
    @Expose
    private String product_price;
    @SerializedName("product_title")
    @Expose
    private String product_title;
    /**
     * Stored as the server delivers it; nothing here recomputes it from product_count and
     * product_price.
     */
    @SerializedName("product_total_price")
    @Expose
    private String product_total_price;
    /**
     * A boxed Integer, so a missing key leaves null instead of 0; callers must check for null
     * before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Numeric in this model, unlike cartid, which is a String.
     */
    @SerializedName("user_id")
    @Expose
    private Integer user_id;

    public String getAddress() {
        return address;
    }

    public String getCart_cost() {
        return cart_cost;
    }

    public String getCartid() {
        return cartid;
    }

    public String getDate_create() {
        return date_create;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getProduct_count() {
        return product_count;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_total_price() {
        return product_total_price;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCart_cost(String cart_cost) {
        this.cart_cost = cart_cost;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setProduct_total_price(String product_total_price) {
        this.product_total_price = product_total_price;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
