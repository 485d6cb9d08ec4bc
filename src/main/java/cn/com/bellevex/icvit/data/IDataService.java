/*
 * Declares the CAS calls DataClient makes; every method receives its full URL through @Url, so the
 * path does not come from the base URL. The two POSTs send form fields (username and password for
 * a TGT, service for a ST). The two GETs ask for JSON through the Accept header, and validation
 * also passes service, ticket and format as query parameters.
 */
package cn.com.bellevex.icvit.data;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IDataService {
    // CASRequestTGT
    @FormUrlEncoded
    @POST
    Call<ResponseBody> CASRequestTGT(
            @Url String url,
            @Field("username") String loginName,
            @Field("password") String loginPassword);

    // CASRequestCheckTGTStatus
    @Headers({"Accept: application/json"})
    @GET
    Call<ResponseBody> CASRequestCheckTGTStatus(
            @Url String url
    );

    // CASRequestST
    @FormUrlEncoded
    @POST
    Call<String> CASRequestST(
            @Url String url,
            @Field("service") String service);

    // CASReqeustValidateST
    @Headers({"Accept: application/json"})
    @GET
    Call<STVResponse> CASReqeustValidateST(
            @Url String url,
            @Query("service") String service,
            @Query("ticket") String ticket,
            @Query("format") String format
    );
}
