/*
 * Holds one category as Gson parses it from the server's JSON, with its child categories.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for a category and its child categories.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stays null when the JSON has no children key, so callers must check before iterating.
     */
    @SerializedName("children")
    @Expose
    private ArrayList<Child> children = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Child> getChildren() {
        return children;
    }
}
