package com.androidnetworking.error;

/**
 * Part of the Fast Android Networking replacement: why a request failed.
 */
public class ANError extends Exception {
    /**
     * Holds only the cause; the library's ANError also carries the HTTP error code and error body.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
