/*
 * Keeps the signed-in user's credentials, flags and cached server responses in two private
 * SharedPreferences files, one for account and content data and one for language data. Every
 * accessor is static and takes a Context only so that the first call can open both files through
 * initSession. Later calls reuse the cached preference objects and the single editor of each file.
 * Setters write one key and commit at once, and getters read it back with a default of null, false
 * or 0. logoutUser wipes the account file but not the language file, so the chosen language, its
 * labels and the language list survive a logout.
 */
package com.teltavex.fighttv.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.utils.AppUtils;

/**
 * All state sits in static fields shared across the process, so every caller reads and writes the
 * same two files no matter which Context it passes.
 */
public class UserSession {

    // Shared Preferences reference
    private static SharedPreferences pref;

    // Editor reference for Shared preferences
    private static SharedPreferences.Editor editor;

    // Shared Preferences reference
    private static SharedPreferences language_pref;

    // Editor reference for Shared preferences
    private static SharedPreferences.Editor language_editor;

    // Shared pref mode
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREFER_NAME = "OTTPrefUser";

    /**
     * A separate file keeps language data out of the file that logoutUser clears.
     */
    private static final String PREFER_NAME_FOR_LANGUAGE = "OTTPrefUser_for_language";

    /**
     * Opens both files in private mode and takes one editor from each; it runs again only while
     * pref or language_pref is still null.
     */
    private static void initSession(Context context) {
        pref = context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
        language_pref = context.getSharedPreferences(PREFER_NAME_FOR_LANGUAGE, PRIVATE_MODE);
        language_editor = language_pref.edit();
    }

    /**
     * Writes all four header values in one commit. clientName is stored under X-API-CLIENT-ID and
     * tokenName under X-API-TOKEN, which getClientName and getTokenName read back, while client_id
     * and authToken are read back by getClientId and getAuthToken.
     */
    public static void setAuthHeaderInfo(Context context, String client_id, String authToken, String clientName, String tokenName) {
        if (pref == null)
            initSession(context);
        editor.putString("client_id", client_id);
        editor.putString("auth_token", authToken);
        editor.putString("X-API-CLIENT-ID", clientName);
        editor.putString("X-API-TOKEN", tokenName);
        editor.commit();
    }

    /**
     * Replaces only auth_token and leaves the other header values from setAuthHeaderInfo in place.
     */
    public static void setAuthToken(Context context, String authToken){
        if (pref == null)
            initSession(context);
        editor.putString("auth_token", authToken);
        editor.commit();
    }

    //To logout user
    public static void logoutUser(Context context) {
        // Alarms are cancelled before the stored data is wiped; the clear goes through the account
        // editor only, so the language file keeps its values.
        AppUtils.cancelAllAlarms(context);
        if (pref == null)
            initSession(context);
        // Clearing all user data from Shared Preferences
        editor.clear();
        editor.commit();
    }

    public static boolean isUserLoggedIn(Context context) {
        if (pref == null)
            initSession(context);
        // Stays false until setIsUserLoggedIn runs, and goes back to false once logoutUser has
        // cleared the file.
        return pref.getBoolean("IsUserLoggedIn", false);
    }

    public static void setIsUserLoggedIn(Context context) {
        if (pref == null)
            initSession(context);
        // Only ever writes true; clearing the file in logoutUser is the only way back to false.
        editor.putBoolean("IsUserLoggedIn", true);
        editor.commit();
    }

    public static int getBusinessId(Context context) {
        if (pref == null)
            initSession(context);
        // Yields 0 when business_unit has never been stored.
        return pref.getInt("business_unit", 0);
    }

    public static String getEmail(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("email", null);
    }

    public static void setEmail(Context context, String email) {
        if (pref == null)
            initSession(context);
        editor.putString("email", email);
        editor.commit();
    }

    /**
     * The product, channel, event and VOD setters store the caller's string as is, without parsing
     * it, and their getters hand it back unchanged or return null when it was never saved.
     */
    public static void setProductDetail(Context context, String product_detail) {
        if (pref == null)
            initSession(context);
        editor.putString("product_detail", product_detail);
        editor.commit();
    }

    public static String getProductDetail(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("product_detail", null);
    }

    public static void setProductMedia(Context context, String productMedia) {
        if (pref == null)
            initSession(context);
        editor.putString("product_media", productMedia);
        editor.commit();
    }

    public static String getProductMedia(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("product_media", null);
    }

    public static String getClientName(Context context) {
        if (pref == null)
            initSession(context);
        // Reads the key that setAuthHeaderInfo fills from its clientName argument, not from
        // client_id.
        return pref.getString("X-API-CLIENT-ID", null);
    }

    public static String getClientId(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("client_id", null);
    }

    public static String getTokenName(Context context) {
        if (pref == null)
            initSession(context);
        // Reads the key that setAuthHeaderInfo fills from its tokenName argument, not from
        // authToken.
        return pref.getString("X-API-TOKEN", null);
    }

    public static String getAuthToken(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("auth_token", null);
    }

    public static void setPassword(Context context, String password) {
        if (pref == null)
            initSession(context);
        editor.putString("password", password);
        editor.commit();
    }

    public static String getPassword(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("password", null);
    }

    /**
     * The splash screen routes to the main screen only when this id is non-null and the logged-in
     * flag is set, so clearing it sends the user to the login screen.
     */
    public static void setConsumerId(Context context, String consumerid) {
        if (pref == null)
            initSession(context);
        editor.putString("teltavex_consumerid", consumerid);
        editor.commit();
    }

    public static String getConsumerId(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("teltavex_consumerid", null);
    }

    /**
     * Kept under its own key, apart from the consumer id that setConsumerId writes.
     */
    public static void setCoreConsumerId(Context context, String coreConsumerId) {
        if (pref == null)
            initSession(context);
        editor.putString("core_teltavex_consumerid", coreConsumerId);
        editor.commit();
    }

    public static String getCoreConsumerId(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("core_teltavex_consumerid", null);
    }

    public static void setPlatformSessionId(Context context, String sessionId) {
        if (pref == null)
            initSession(context);
        editor.putString("teltavex_consumer_device_platform_session_id", sessionId);
        editor.commit();
    }

    public static String getPlatformSessionId(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("teltavex_consumer_device_platform_session_id", null);
    }

    public static void setApplicationVersion(Context context, String applicationVersion) {
        if (pref == null)
            initSession(context);
        editor.putString("androidappversion_id", applicationVersion);
        editor.commit();
    }

    public static String getApplicationVersion(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("androidappversion_id", null);
    }

    public static void setLinearChannels(Context context, String linearChannels) {
        if (pref == null)
            initSession(context);
        editor.putString("linear_channel", linearChannels);
        editor.commit();
    }

    public static String getLinearChannels(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("linear_channel", null);
    }

    public static void setLiveEvents(Context context, String liveEvents) {
        if (pref == null)
            initSession(context);
        editor.putString("live_event", liveEvents);
        editor.commit();
    }

    public static String getLiveEvents(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("live_event", null);
    }

    public static void setShowVOD(Context context, String showVOD) {
        if (pref == null)
            initSession(context);
        editor.putString("show_vod", showVOD);
        editor.commit();
    }

    public static String getShowVOD(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("show_vod", null);
    }

    public static boolean getParsedAvatarBitmaps(Context context) {
        if (pref == null)
            initSession(context);
        // Defaults to false, so a fresh install or a cleared session reports the avatar bitmaps as
        // not yet parsed.
        return pref.getBoolean("avatar_bitmap", false);
    }

    public static void setParsedAvatarBitmaps(Context context, boolean isBitmap) {
        if (pref == null)
            initSession(context);
        editor.putBoolean("avatar_bitmap", isBitmap);
        editor.commit();
    }

    public static void setPreferredLanguage(Context context, Language language) {
        // Tests language_pref rather than pref. The stored text is whatever language.toJSON
        // returns, so a null language throws before anything is written.
        if (language_pref == null)
            initSession(context);
        language_editor.putString("language_pref", language.toJSON());
        language_editor.commit();
    }

    public static Language getPreferredLanguage(Context context) {
        if (language_pref == null)
            initSession(context);
        Language language;
        try {
            // With nothing stored, getString gives null and Gson returns null for null input, so
            // the caller gets null rather than a default Language. The splash screen relies on
            // that null to decide whether to fetch the language list. Only text that fails to
            // parse reaches the catch and yields a new empty Language.
            language = new Gson().fromJson(language_pref.getString("language_pref", null), Language.class);
        } catch (Exception e) {
            e.printStackTrace();
            language = new Language();
        }
        return language;
    }

    public static void saveLanguageLabelsJSON(Context context, String language_labels) {
        if (language_pref == null)
            initSession(context);
        // Raw labels text; the value is stored without any parsing or checking here.
        language_editor.putString("language_labels_json", language_labels);
        language_editor.commit();
    }

    public static String getLanguageLabelsJSON(Context context) {
        if (language_pref == null)
            initSession(context);
        return language_pref.getString("language_labels_json", null);
    }

    /**
     * Written by the splash screen after a successful language list request, and kept in the
     * language file so that a logout does not remove it.
     */
    public static void saveLanguageListJSON(Context context, String language_list_json) {
        if (language_pref == null)
            initSession(context);
        language_editor.putString("language_list", language_list_json);
        language_editor.commit();
    }

    public static String getLanguageListJSON(Context context) {
        if (language_pref == null)
            initSession(context);
        return language_pref.getString("language_list", null);
    }

    public static void saveProfileObj(Context context, ProfileDetails mProfileObject) {
        if (pref == null)
            initSession(context);
        // A new Gson serialises the profile on each save; a null profile is stored as the text
        // null.
        Gson gson = new Gson();
        String json = gson.toJson(mProfileObject);

        editor.putString("profile_object", json);
        editor.commit();
    }

    public static ProfileDetails getProfileObj(Context context) {
        if (pref == null)
            initSession(context);
        Gson gson = new Gson();
        // The empty default makes Gson return null when no profile was ever saved, and a stored
        // text of null also comes back as null.
        String json = pref.getString("profile_object", "");
        return gson.fromJson(json, ProfileDetails.class);
    }

    public static void saveAlarmID(Context context, int alarm_id) {
        if (pref == null)
            initSession(context);
        // A single int slot, so saving an alarm id overwrites the previous one; getAlarmID returns
        // 0 when none has been saved.
        editor.putInt("alarm_id", alarm_id);
        editor.commit();
    }

    public static int getAlarmID(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getInt("alarm_id", 0);
    }

    public static void saveReminders(Context context, String response) {
        if (pref == null)
            initSession(context);
        // Raw reminder response text, stored unparsed and returned as null until it is first
        // saved.
        editor.putString("reminder_response", response);
        editor.commit();
    }

    public static String getReminders(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("reminder_response", null);
    }

    public static void saveCurrentEPG(Context context, String response) {
        if (pref == null)
            initSession(context);
        // Holds the response for the current date only, and each save replaces the one before it.
        editor.putString("epg_currentdate_response", response);
        editor.commit();
    }

    public static String getCurrentEPG(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("epg_currentdate_response", null);
    }

    public static void saveCountryCode(Context context, String code) {
        if (pref == null)
            initSession(context);
        editor.putString("country_code", code);
        editor.commit();
    }

    public static String getCountryCode(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("country_code", null);
    }

    public static void saveCountryName(Context context, String name) {
        if (pref == null)
            initSession(context);
        editor.putString("country_name", name);
        editor.commit();
    }

    public static String getCountryName(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("country_name", null);
    }

    public static void saveGeoLocation(Context context, String geoLocation) {
        if (pref == null)
            initSession(context);
        // Stored and returned exactly as given, with null returned when nothing has been saved.
        editor.putString("geo_location", geoLocation);
        editor.commit();
    }

    public static String getGeoLocation(Context context) {
        if (pref == null)
            initSession(context);
        return pref.getString("geo_location", null);
    }

    public static void setAdmin(Context context, Boolean isAdmin){
        if (pref == null)
            initSession(context);
        // isAdmin is a boxed Boolean, so passing null throws on unboxing inside putBoolean.
        editor.putBoolean("is_admin", isAdmin);
        editor.commit();
    }

    public static boolean isAdmin(Context context){
        if (pref == null)
            initSession(context);
        // Defaults to false when the flag was never set or has been cleared by logoutUser.
        return pref.getBoolean("is_admin", false);
    }
}
