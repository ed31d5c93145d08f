/*
 * Turns the error body of a failed Retrofit response into an ErrorModel, using the same Gson
 * converter that ApiClient registers.
 */
package melsatix.honammahart.ir.melsatix.webservice;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static ErrorModel parseError(Response<?> response) {
        Converter<ResponseBody, ErrorModel> converter =
                new ApiClient().getClient()
                        .responseBodyConverter(ErrorModel.class, new Annotation[0]);

        ErrorModel error;

        try {
            // If reading or parsing throws IOException, an ErrorModel with both fields null is
            // returned instead of propagating the exception.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new ErrorModel();
        }

        return error;
    }

}
