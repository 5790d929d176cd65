/*
 * Stores template and configuration values, mostly URLs and lists received as strings, in the
 * private SharedPreferences file OTTPrefTemplate, and reads them back. Every method except
 * getDeviceId first makes sure the static pref and editor exist. It then either writes one or more
 * keys and commits synchronously, or reads a key with null as the default. Values are plain
 * strings with no parsing here, so callers own the format of lists such as the geography and time
 * zone lists. Getters return null until the matching setter has run at least once.
 */
package com.teltavex.fighttv.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class TemplateSession {

    // Sharedpref file name
    private static final String PREFER_NAME = "OTTPrefTemplate";

    // Shared Preferences
    private static SharedPreferences.Editor editor;
    /**
     * Null until the first method runs; the pref == null check in each method is what triggers
     * initSession.
     */
    private static SharedPreferences pref;


    /**
     * pref and editor are set once and shared by every method, whatever Context later calls pass.
     */
    private static void initSession(Context context){

        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * All four values go into one commit, so they are stored together; the bus_id argument is
     * saved under business_id, the key getBusinessId reads.
     */
    public static void createTemplateSession(Context context,String template_id,String template_name,String template_desc,String bus_id){
        if(pref == null){
            initSession(context);
        }
        editor.putString("template_id",template_id);
        editor.putString("template_name",template_name);
        editor.putString("template_desc",template_desc);
        editor.putString("business_id",bus_id);


        // commit changes
        editor.commit();

    }

    public static String getPlatformId(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("platform_id", null);
    }

    public static void setPlatformId(Context context, String platformId) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("platform_id", platformId);
        editor.commit();
    }

    /**
     * No setter for business_id exists in this class; createTemplateSession is its only writer
     * here.
     */
    public static String getBusinessId(Context context){

        if(pref == null){
            initSession(context);
        }

        return pref.getString("business_id",null);
    }




    public static void setBlockHookCollection(Context context, String hookCollection) {
        if (pref == null) {
            initSession(context);
        }
        // The key is spelled bloc_hook_collection, and getBlockHookCollection uses the same
        // spelling to read it back.
        editor.putString("bloc_hook_collection", hookCollection);
        editor.commit();
    }


    public static String getBlockHookCollection(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("bloc_hook_collection", null);
    }


    public static void setGeographyList(Context context, String geographyList) {
        if (pref == null) {
            initSession(context);
        }
        // The list is stored as one opaque string, so whatever joining or JSON format the caller
        // used must be undone by the caller after getGeographyList.
        editor.putString("geography_list", geographyList);
        editor.commit();
    }


    public static String getGeographyList(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("geography_list", null);
    }


    public static void setTimeZoneList(Context context, String timeZoneList) {
        if (pref == null) {
            initSession(context);
        }
        // Same pattern as the geography list: one string in one commit, read back by
        // getTimeZoneList, which returns null when absent.
        editor.putString("time_zone_list", timeZoneList);
        editor.commit();
    }


    public static String getTimeZoneList(Context context) {

        if (pref == null) {
            initSession(context);
        }

        return pref.getString("time_zone_list", null);
    }


    public static void setBaseVideoUrl(Context context, String BaseVideoUrl) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("base_video_url", BaseVideoUrl);
        editor.commit();
    }


    public static void setRegistrationUrl(Context context, String RegistrationUrl) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("registration_url", RegistrationUrl);
        editor.commit();
    }

    public static String getRegistrationUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("registration_url", null);
    }


    public static void setTermConditionUrl(Context context, String TermConditionUrl) {
        if (pref == null) {
            initSession(context);
        }
        // The keys for the legal and help URLs differ from the method names, for example
        // termsandconditions_url and privacypolicy_url, so other code reading this file directly
        // must use these keys.
        editor.putString("termsandconditions_url", TermConditionUrl);
        editor.commit();
    }


    public static String getTermConditionUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("termsandconditions_url", null);
    }


    public static void setPrivacyUrl(Context context, String PrivacyUrl) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("privacypolicy_url", PrivacyUrl);
        editor.commit();
    }


    public static String getPrivacyUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("privacypolicy_url", null);
    }

    public static void setForgotPasswordUrl(Context context, String forgotPasswordUrl) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("forgotpassword_url", forgotPasswordUrl);
        editor.commit();
    }


    public static String getForgotPasswordUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("forgotpassword_url", null);
    }



    public static void setFaqUrl(Context context, String faqUrl) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("faq_url", faqUrl);
        editor.commit();
    }


    public static String getFaqUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("faq_url", null);
    }


    public static void setFeedbackUrl(Context context, String feedback_url) {
        if (pref == null) {
            initSession(context);
        }
        editor.putString("feedback_url", feedback_url);
        editor.commit();
    }

    public static String getFeedbackUrl(Context context) {
        if (pref == null) {
            initSession(context);
        }
        return pref.getString("feedback_url", null);
    }


    public static String getDeviceId(Context context) {
        // Unlike the rest of the class this reads no preferences; it returns the system ANDROID_ID
        // from Settings.Secure, so it works before any session is created.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
