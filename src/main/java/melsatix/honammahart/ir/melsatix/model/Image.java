package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one slider image; image is a path under the server's domain.
 */
public class Image {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
