/*
 * Gson-bound reply holding a message, a success flag, a URL and the raw shopping-cart object, each
 * read and written through plain accessors.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Kept as a raw JsonObject, so callers read its members by key rather than through a typed
     * model.
     */
    @SerializedName("shoppingcart")
    @Expose
    private JsonObject shoppingcart;
    /**
     * A boxed Boolean stays null when the key is missing, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("url")
    @Expose
    private String url;

    public String getMsg() {
        return msg;
    }

    public JsonObject getShoppingcart() {
        return shoppingcart;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShoppingcart(JsonObject shoppingcart) {
        this.shoppingcart = shoppingcart;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
