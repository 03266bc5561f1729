/*
 * Declares one relative GET, ts1, whose body is returned unparsed.
 */
package app.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GistService {

    @GET("ts1")
    Call<ResponseBody> getTs1();

}
