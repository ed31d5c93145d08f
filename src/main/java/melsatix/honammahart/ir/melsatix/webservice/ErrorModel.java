/*
 * Gson target for the type and description fields of an error response body, filled by
 * ErrorUtils.parseError.
 */
package melsatix.honammahart.ir.melsatix.webservice;

public class ErrorModel {

    public String type;
    public String description;
}
