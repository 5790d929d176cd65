/*
 * Receives a request's lifecycle: before sending, on a response body, and on failure.
 */
package com.teltavex.fighttv.domain.network.callbacks;

import com.teltavex.fighttv.domain.exception.ErrorBundle;

public interface NetworkCallback {
void onPreExecute();

void onPostExecute(String response);

void onException(ErrorBundle errorBundle);
}
