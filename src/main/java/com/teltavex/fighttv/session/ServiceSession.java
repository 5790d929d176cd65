/*
 * Caches server responses as strings in the private SharedPreferences file OTTPrefService, with
 * one key per kind of data: live channels, EPG with its start date, categories and linear
 * channels. All methods share one static SharedPreferences and Editor, which the first call
 * creates from its Context. Each setter writes synchronously with commit, and each getter returns
 * null for a key never stored.
 */
package com.teltavex.fighttv.session;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceSession {

    private static final String PREFER_NAME = "OTTPrefService";


    private static SharedPreferences.Editor editor;
    private static SharedPreferences pref;

    /**
     * Every method calls this lazily while pref is null; once pref is set, the Contexts passed by
     * later calls are ignored.
     */
    private static void initSession(Context context) {

        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static String getLiveChannelResponse(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("response", null);
    }

    public static void setLiveChannelResponse(Context context, String response) {

        if (pref == null) {
            initSession(context);
        }
        editor.putString("response", response);
        // commit blocks until the value is written to disk, so a following getter sees it, even
        // after the process restarts.
        editor.commit();
    }

    public static String getEPGResponse(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("epg_response", null);
    }

    public static void setEPGResponse(Context context, String response) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("epg_response", response);
        editor.commit();

    }

    public static String getEPGStartDate(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("epg_start_date", null);
    }

    public static void setEPGStartDate(Context context, String startDate) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("epg_start_date", startDate);
        editor.commit();

    }

    /**
     * Putting null is the same as removing the key, so both EPG getters return null afterwards
     * until setEPGResponse and setEPGStartDate write new values.
     */
    public static void setEPGDataAsNull(Context context) {
        if (pref == null) {
            initSession(context);
        }

        editor.putString("epg_start_date", null);
        editor.putString("epg_response", null);
        editor.commit();
    }


    public static String getCategoryResponse(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("category_info", null);
    }

    public static void setCategoryResponse(Context context, String response) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("category_info", response);
        editor.commit();
    }

    public static String getLinearChannelResponse(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("linear_channel_response", null);
    }

    public static void setLinearChannelResponse(Context context, String response) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("linear_channel_response", response);
        editor.commit();
    }


}
