package utilities.retrofit;

import retrofit2.Retrofit;
import utilities.async_tasks.HttpUrlconnection;

/**
 * Builds the Retrofit service for a base URL (which must end with '/'). The base URL goes through
 * the same sparking.server redirection as HttpUrlconnection.
 */
public class RetrofitUtil {

    public static ApiService retrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrlconnection.serverUrl(baseUrl))
                .build();
        return retrofit.create(ApiService.class);
    }
}
