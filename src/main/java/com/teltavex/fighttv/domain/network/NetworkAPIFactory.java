/*
 * Returns a new AQueryAPI on each call, so requests share no callback state.
 */
package com.teltavex.fighttv.domain.network;

public class NetworkAPIFactory {

    public static NetworkAQueryAPIInterface getDefaultNetworkAQueryAPI() { return new AQueryAPI();}

}
