/*
 * Callback set for request results. The shown actions call only onSuccess(Object) and
 * onFailed(String), the latter with a localized message.
 */
package melsatix.honammahart.ir.melsatix.webservice.listener;

import java.util.ArrayList;
import java.util.List;

public interface OnResultListener {
    void onStart();

    void onSuccess();

    void onSuccess(Object objectResult);

    void onSuccess(String stringArray);

    void onSuccess(ArrayList<?> arrayList);

    void onSuccess(List<?> arrayList);
     void onFailed(String message);

}
