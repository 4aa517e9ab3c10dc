package utilities.retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Multipart image uploads to the backend API (base URL given to RetrofitUtil.retrofit). The file
 * parts come ready-named ("files") from the callers; the id goes as a text part. Replies are
 * JSON with status, message and the stored image's URL, read raw from the ResponseBody.
 */
public interface ApiService {

    @Multipart
    @POST("SetVehicleImageUpload")
    Call<ResponseBody> SetVehicleImageUpload(@Part MultipartBody.Part files,
                                             @Part MultipartBody.Part files2,
                                             @Part("VehicleID") RequestBody vehicleId);

    @Multipart
    @POST("SetUserImageUpload")
    Call<ResponseBody> SetUserImageUpload(@Part MultipartBody.Part files,
                                          @Part("UserID") RequestBody userId,
                                          @Part MultipartBody.Part files2);
}
