/*
 * Gson mapping of the verification reply that ActionVerification passes to its listener: a Boolean
 * status, a msg string and a result array of User objects. Whether the request succeeded is
 * decided by the HTTP status before this object reaches the listener. These fields hold only what
 * the body contained, and any absent key leaves its field null.
 */
package melsatix.honammahart.ir.melsatix.webservice.web_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.model.User;

public class WebUser {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("msg")
    @Expose
    private String msg;
    
    @SerializedName("result")
    @Expose
    private ArrayList<User> result;

    public String getMsg() {
        return msg;
    }

    public ArrayList<User> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ArrayList<User> result) {
        this.result = result;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
