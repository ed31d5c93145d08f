/*
 * Supplies the server address: the domain comes from the shop.domain system property, with a
 * built-in default, and the API base is that domain plus /api/.
 */
package melsatix.honammahart.ir.melsatix.webservice;

public class BaseNetwork {
    private final String BASE_URL_DOMAIN = System.getProperty("shop.domain", "https://shop.example");
    private final String BASE_URL = BASE_URL_DOMAIN +"/api/";

    public String getBASE_URL(){
        return BASE_URL;
    }
    public String getBASE_URL_DOMAIN(){
        return BASE_URL_DOMAIN;
    }
}
