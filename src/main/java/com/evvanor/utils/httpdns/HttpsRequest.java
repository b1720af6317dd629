package com.evvanor.utils.httpdns;

/**
 * Holds the result callback type of channels that fetch an order id from a server. This channel
 * fetches none.
 */
public class HttpsRequest {
    public interface ResultInfoCallBack {
    }
}
