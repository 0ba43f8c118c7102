package com.valreza.ticketing.ui;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * userID is marked encoded, so its "/" is sent as is rather than as %2F.
 */
public interface APIInterface {

    /** Version and session check; userID is "<PD_Number>/" or "-1/". */
    @GET("api/settings/getVersion1")
    Call<LoginResponse> getPosts(@Query("PlatformID") String platformId, @Query(value = "userID", encoded = true) String userId);
}
