package com.dorvofen.location;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The MARS registration server, which answers a device's hashed MAC address.
 */
public interface MarsService {
    /**
     * Posts the payload as the request body to the service's base URL.
     */
    @POST("/")
    MarsResponse registerDeviceInfo(@Body MarsPayload payload);
}
