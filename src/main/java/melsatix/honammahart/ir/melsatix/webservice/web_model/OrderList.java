/*
 * Gson mapping of the order-list reply that ActionSetCart.getOrderList hands to its listener: a
 * string status and orders read as OrderListArray entries. A key missing from the JSON leaves its
 * field null, so getOrders() can return null.
 */
package melsatix.honammahart.ir.melsatix.webservice.web_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.model.OrderListArray;

public class OrderList {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("orders")
    @Expose
    private ArrayList<OrderListArray> orders;

    public ArrayList<OrderListArray> getOrders() {
        return orders;
    }

    public String getStatus() {
        return status;
    }

    public void setOrders(ArrayList<OrderListArray> orders) {
        this.orders = orders;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
