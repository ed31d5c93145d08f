/*
 * Holds the user fields the server returns; Gson fills them by the JSON keys and the getters only
 * read them.
 */
package melsatix.honammahart.ir.melsatix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a user as the server returns it.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * The field keeps the JSON key's spelling, which is why its getter is getPhone_number.
     */
    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
