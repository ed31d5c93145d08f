/*
 * Gson mapping of a reply with a Boolean status and a products array of SubProduct objects.
 * @Expose matters only if the Gson instance excludes unannotated fields. Absent keys leave the
 * fields null, including the boxed status.
 */
package melsatix.honammahart.ir.melsatix.webservice.web_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.model.SubProduct;

public class WebProduct {


    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("products")
    @Expose
    private ArrayList<SubProduct> products = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ArrayList<SubProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SubProduct> products) {
        this.products = products;
    }

}
