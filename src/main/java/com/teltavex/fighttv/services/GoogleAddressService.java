/*
 * Resolves a country code for a location passed in the start Intent and sends it back through a
 * ResultReceiver. onHandleIntent stores the receiver and the location in fields, then gotLocation
 * reverse-geocodes on an AsyncTask. The task's result step picks a country code, applies a
 * resource-based override and calls deliverResultToReceiver, which reads the fields set earlier.
 */
package com.teltavex.fighttv.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.utils.AppUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleAddressService extends IntentService {

    private ResultReceiver resultReceiver;
    private Location location;
    private String countryCode;

    private final String TAG = "GoogleAddressService";

    public GoogleAddressService() {
        super("GoogleAddressService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultReceiver = intent.getParcelableExtra("address_receiver");

        location = intent.getParcelableExtra("location_data_extra");

        gotLocation();

    }

    @SuppressLint("StaticFieldLeak")
    private void gotLocation() {

        new AsyncTask<Void, Void, List<Address>>() {
            protected List<Address> doInBackground(Void... no) {

                List<Address> addresses = null;
                // With no location extra the task skips geocoding and returns null, which sends
                // the result step to the fallback branch.
                if (location != null) {
                    try {
                        Geocoder gcd = new Geocoder(GoogleAddressService.this, Locale.getDefault());
                        // At most one address is requested, and an IOException leaves the list
                        // null.
                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return addresses;
            }

            protected void onPostExecute(List<Address> addresses) {
                super.onPostExecute(addresses);


                // A null or empty result clears AppUtils.locationGotFromGPS and takes the country
                // code from AppUtils.getInstantCountryDetails instead.
                if (addresses == null || addresses.size() == 0) {
                    AppUtils.locationGotFromGPS = false;
                    countryCode = AppUtils.getInstantCountryDetails(GoogleAddressService.this);
                } else {

                    Address address = addresses.get(0);
                    try {
                        countryCode = address.getCountryCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // When the is_static_country flag is true, the configured code replaces whatever
                // geocoding or the fallback produced.
                if (getResources().getBoolean(R.bool.is_static_country)){
                    countryCode = getString(R.string.static_countrycode);
                }
                deliverResultToReceiver();

            }
        }.execute();
    }

    private void deliverResultToReceiver() {
        // The code goes under the key country_code and may be null if the address carried no
        // country code.
        Bundle bundle = new Bundle();
        bundle.putString("country_code", countryCode);
        // The receiver has to match Constants.ADDRESS_RESULT_CODE to read "country_code".
        resultReceiver.send(Constants.ADDRESS_RESULT_CODE, bundle);
    }
}
