package com.dorvofen.location;

import com.dorvofen.location.bluedot.PwBlueDot;

import retrofit.http.EncodedPath;
import retrofit.http.GET;

/**
 * The blue-dot server: the position of a device in a venue, asked with the query that follows
 * the base URL.
 */
public interface BlueDotService {
    /**
     * EncodedPath puts the query into the path as given, without escaping it again.
     */
    @GET("/{query}")
    PwBlueDot getBlueDotData(@EncodedPath("query") String query);
}
