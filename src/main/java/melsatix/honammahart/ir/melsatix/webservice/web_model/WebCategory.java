/*
 * Gson mapping of a reply holding a Boolean status flag and a category array of Category objects.
 * Both stay null when their keys are absent, so unboxing getStatus() directly in a condition can
 * throw NullPointerException.
 */
package melsatix.honammahart.ir.melsatix.webservice.web_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.model.Category;

public class WebCategory {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("category")
    @Expose
    private ArrayList<Category> category = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ArrayList<Category> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<Category> category) {
        this.category = category;
    }

}
