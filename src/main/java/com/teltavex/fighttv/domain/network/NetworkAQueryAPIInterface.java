/*
 * Starts one HTTP request; param and requestType choose how it is sent, and the results go to the
 * NetworkCallback.
 */
package com.teltavex.fighttv.domain.network;

import android.content.Context;

import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;

import java.util.Map;

public interface NetworkAQueryAPIInterface {

     void createAQueryConnection (Context context, String url, NetworkCallback networkCallback,
                                  Map<String, Object> param, int requestType);

}
