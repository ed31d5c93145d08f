package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Cart {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Gson does not build an org.json JSONObject from JSON the way org.json parses it, so this
     * field may not hold the parsed cart contents.
     */
    @SerializedName("shoppingcart")
    @Expose
    private JSONObject shoppingcart;
    /**
     * Boxed Boolean, so it stays null when the key is absent; unboxing it then throws.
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

    public JSONObject getShoppingcart() {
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

    public void setShoppingcart(JSONObject shoppingcart) {
        this.shoppingcart = shoppingcart;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
