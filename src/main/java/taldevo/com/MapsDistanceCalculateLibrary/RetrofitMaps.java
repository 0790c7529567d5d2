/*
 * Declares a Retrofit GET to the directions JSON endpoint. Each argument is appended as a query
 * parameter after the fixed key, and the response body is mapped onto Example.
 */
package taldevo.com.MapsDistanceCalculateLibrary;

import taldevo.com.MapsDistanceCalculateLibrary.POJO.Example;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RetrofitMaps {
    @GET("api/directions/json?key=YOUR_API_KEY")
    Call<Example>getDistanceDuration(@Query("units") String units, @Query("origin") String origin, @Query("destination") String destination, @Query("mode") String mode);
}
