/*
 * Turns language JSON into Language objects and looks up translated UI labels.
 * getLanguageSpecificLabel reads the preferred language and the stored label map from UserSession,
 * and falls back to the key itself when no translation applies. getLanguageFromCode and
 * getLanguageList both accept a "data" value that is either one language object or an array of
 * them. Both build their entries through getLanguageItem, which drops any entry without a
 * language_name.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;
import android.util.Log;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LanguageParser {
    /**
     * Returns the stored translation for labelKey, or labelKey trimmed when English is selected,
     * no labels are stored, nothing matches or parsing fails; labelKey is dereferenced on every
     * path, so it must not be null.
     */
    public static String getLanguageSpecificLabel(Context ctx, String labelKey){
        String translatedText = labelKey;

        //get user selected language
        Language language = UserSession.getPreferredLanguage(ctx);

        // A null preferred language is handled like English and never reads the labels JSON.
        if(language!=null && !language.getLanguage_code().equalsIgnoreCase(ctx.getString(R.string.default_english_ISO_code))) {
            if(UserSession.getLanguageLabelsJSON(ctx)!=null) {
                try {
                    JSONObject result = new JSONObject(UserSession.getLanguageLabelsJSON(ctx));
                    JSONObject labelData = result.optJSONObject("data");
                    JSONArray names = labelData != null && labelData.names() != null ? labelData.names() : new JSONArray();
                    for (int i = 0; i < names.length(); i++) {
                        // Keys match case-insensitively but labelKey is not trimmed first: with
                        // data {"Home":"Inicio"}, "HOME" yields "Inicio" while " Home" matches
                        // nothing.
                        if(names.getString(i).toLowerCase().equals(labelKey.toLowerCase())) {
                            translatedText = labelData.optString(names.getString(i));
                            if(translatedText==null) translatedText = labelKey;
                            else {
                                // optString yields the text "null" for a JSON null and "" for a
                                // blank value, and both fall back to labelKey. A matched value is
                                // returned without the trim that the fallback paths apply.
                                if(translatedText.equalsIgnoreCase("null") || translatedText.isEmpty() || (translatedText!=null && translatedText.length()<=0)) {
                                    translatedText = labelKey;
                                }
                            }
                            return translatedText;
                        }
                    }
                    Log.d("=======translatedText=>",translatedText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                translatedText = translatedText.trim();
            }else{
                translatedText = labelKey.trim();
            }
        }else{
            translatedText = labelKey.trim();
        }

        return translatedText;
    }

    /**
     * Returns the first entry whose language_code equals language_code ignoring case, or null when
     * the JSON is null or malformed, lacks "data", or has no matching entry.
     */
    public static Language getLanguageFromCode(String mLanguageJson,String language_code) {
        List<Language> list = new ArrayList<Language>();
        try {
            if (mLanguageJson != null) {
                JSONTokener tokener = new JSONTokener(mLanguageJson);
                Object val = tokener.nextValue();
                if (val instanceof JSONObject) {
                    JSONObject obj = (JSONObject) val;
                    Object languageData = obj.get("data");
                    if (languageData instanceof JSONObject) {
                        // getLanguageItem runs twice for each entry, so the object added is a
                        // second, separately built copy.
                        if (getLanguageItem((JSONObject) languageData) != null)
                            list.add(getLanguageItem((JSONObject) languageData));
                    } else if (languageData instanceof JSONArray) {
                        for (int i = 0; i < ((JSONArray) languageData).length(); i++) {
                            if (getLanguageItem(((JSONArray) languageData).getJSONObject(i)) != null)
                                list.add(getLanguageItem(((JSONArray) languageData).getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Language language:list) {
            if (language.getLanguage_code().equalsIgnoreCase(language_code)) {
                return language;
            }
        }

        return null;
    }

    /**
     * Returns all valid languages in input order, or an empty list when "data" is missing or the
     * JSON is malformed; only JSONException is caught here.
     */
    public static List<Language> getLanguageList(String mLanguageJson) {
        List<Language> list = new ArrayList<Language>();
        try {
            JSONTokener tokener = new JSONTokener(mLanguageJson);
            Object val = tokener.nextValue();
            if (val instanceof JSONObject) {
                JSONObject obj = (JSONObject) val;
                Object languageData = obj.get("data");
                if (languageData instanceof JSONObject) {
                    if (getLanguageItem((JSONObject) languageData) != null)
                        list.add(getLanguageItem((JSONObject) languageData));
                } else if (languageData instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) languageData).length(); i++) {
                        if (getLanguageItem(((JSONArray) languageData).getJSONObject(i)) != null)
                            list.add(getLanguageItem(((JSONArray) languageData).getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for a null object or an empty language_name; the other fields use optString, so
     * absent ones become empty strings rather than null.
     */
    private static Language getLanguageItem(JSONObject obj) {
        Language language = null;
        if (obj != null) {
            String languageName = obj.optString("language_name");
            if (languageName.isEmpty()) {
                language = null;
            } else {
                language = new Language();
                language.setLanguage_id(obj.optString("language_id"));
                language.setLanguage_name(obj.optString("language_name"));
                language.setLanguage_description(obj.optString("language_description"));
                language.setLanguage_code(obj.optString("language_code"));
                language.setRsrc_bundle_path(obj.optString("rsrc_bundle_path"));
            }
        }
        return language;
    }
}
