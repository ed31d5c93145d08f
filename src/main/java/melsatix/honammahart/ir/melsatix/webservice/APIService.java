/*
 * Retrofit service interface for the shop's HTTP endpoints. ApiClient's Retrofit instance turns it
 * into a proxy, and each Action class calls one method and enqueues the returned Call. Every
 * endpoint is a POST whose arguments travel as URL query parameters rather than a request body.
 * Each relative path resolves under the base URL from BaseNetwork, and Gson parses each response
 * into the declared model type.
 */
package melsatix.honammahart.ir.melsatix.webservice;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import melsatix.honammahart.ir.melsatix.model.Cart;
import melsatix.honammahart.ir.melsatix.model.Slider;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderList;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderListItem;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebCategory;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebProduct;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser1;

public interface APIService {
    @POST("slider")
    Call<Slider> getSlider();

    @POST("register")
    Call<WebUser> register(@Query("name") String name, @Query("address") String address, @Query("phone_number") String phone_number, @Query("password") String password);

    @POST("login")
    Call<WebUser> login(@Query("phone_number") String phone_number, @Query("password") String password);

    @POST("check")
    Call<WebUser> checkToken(@Query("token") String token);

    @POST("order/list")
    Call<OrderList> orderList(@Query("token") String token);

    @POST("order/detail")
    Call<OrderListItem> orderDetail(@Query("token") String token, @Query("cart_id") String cart_id);

    @POST("search")
    Call<WebProduct> search(@Query("search") String search);

    @POST("verifyaccount")
    Call<WebUser> verification(@Query("code") Integer code, @Query("token") String token);

    @POST("products")
    Call<WebProduct> getProduct(@Query("id") Integer id, @Query("offset") Integer offset);

    @POST("category")
    @Headers({"content-type: application/x-www-form-urlencoded"})
    Call<WebCategory> getCategories(@Query("id") Integer id);

    @POST("forget/verifynumber")
    Call<WebUser> forgetPassword(@Query("phone_number") String phone_number);

    @POST("forget/update")
    Call<WebUser> updatePassword(@Query("phone_number") String phone_number, @Query("password") String password);

    @POST("forget/verifysms")
    Call<WebUser1> verificationPassword(@Query("phone_number") String phone_number, @Query("verifycode") Integer verifycode);

    /**
     * No converter here handles JSONObject, so Retrofit sends its toString text, which is the
     * JSON, as the query value.
     */
    @POST("shop/v1/payment")
    Call<Cart> setCart(@Query("shoppingcart") JSONObject shoppingcart);


}
