/*
 * Gson-bound product record with text, an image path, a price and several integer flags, each
 * exposed through an unchecked getter and setter.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubProduct {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image1")
    @Expose
    private String image1;
    /**
     * Named _new because new is a Java keyword; the annotation maps it to the "new" key, and
     * getNew and setNew hide the underscore.
     */
    @SerializedName("new")
    @Expose
    private Integer _new;
    @SerializedName("off")
    @Expose
    private Integer off;
    /**
     * All numeric fields are boxed Integers, so a key missing from the JSON leaves null, and
     * unboxing that value throws NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    /**
     * The annotation keeps the JSON key productcategory_id even though the Java name is camel
     * case, so renaming the field does not change what is read.
     */
    @SerializedName("productcategory_id")
    @Expose
    private Integer productcategoryId;
    /**
     * The same mapping applies from special_offer to specialOffer; Gson matches on the annotation,
     * not on the field name.
     */
    @SerializedName("special_offer")
    @Expose
    private Integer specialOffer;
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("title")
    @Expose
    private String title;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public Integer getNew() {
        return _new;
    }

    public Integer getOff() {
        return off;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getProductcategoryId() {
        return productcategoryId;
    }

    public Integer getSpecialOffer() {
        return specialOffer;
    }

    public Integer getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setNew(Integer _new) {
        this._new = _new;
    }

    public void setOff(Integer off) {
        this.off = off;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductcategoryId(Integer productcategoryId) {
        this.productcategoryId = productcategoryId;
    }

    public void setSpecialOffer(Integer specialOffer) {
        this.specialOffer = specialOffer;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
