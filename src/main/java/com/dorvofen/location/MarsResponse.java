package com.dorvofen.location;

import java.io.Serializable;

/**
 * The MARS registration's answer: the device's hashed MAC address, or an error.
 */
public class MarsResponse {
    /**
     * Has no setter, so it is set only when the answer is read.
     */
    private Data data;
    private MarsError error;

    public Data getData() {
        return data;
    }

    public MarsError getError() {
        return error;
    }

    public void setError(MarsError error) {
        this.error = error;
    }

    /** What a successful registration gives; it travels in the data-received broadcast. */
    public static class Data implements Serializable {
        private String hashedMACAddress;

        public String getHashedMACAddress() {
            return hashedMACAddress;
        }
    }

    /**
     * Not static, so each MarsError belongs to a MarsResponse; outside the class one is made with
     * response.new MarsError(status, message).
     */
    public class MarsError {
        private final int status;
        private final String message;

        public MarsError(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
