/*
 * Gson mapping of the order-detail reply returned for ActionSetCart.getOrderListItems. It has the
 * same keys as OrderList, but each order entry is read into OrderListArrayItem. Status is a string
 * here, not a Boolean as in WebUser.
 */
package melsatix.honammahart.ir.melsatix.webservice.web_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.model.OrderListArrayItem;

public class OrderListItem {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("orders")
    @Expose
    private ArrayList<OrderListArrayItem> orders;

    public ArrayList<OrderListArrayItem> getOrders() {
        return orders;
    }

    public String getStatus() {
        return status;
    }

    public void setOrders(ArrayList<OrderListArrayItem> orders) {
        this.orders = orders;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
