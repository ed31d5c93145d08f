/*
 * Gson-bound wrapper for the list of Image entries under the "slider" key; the list stays null if
 * the key is absent.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Slider {


    @SerializedName("slider")
    @Expose
    private ArrayList<Image> slider = null;

    public ArrayList<Image> getSlider() {
        return slider;
    }

    public void setSlider(ArrayList<Image> slider) {
        this.slider = slider;
    }
}
