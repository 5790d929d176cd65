/*
 * Looks up values in JSON lists stored by TemplateSession: block hooks, geography (countries) and
 * time zones. Each method re-reads and re-parses the stored text on every call, then prints and
 * swallows any exception. Each then falls back to a default: null for hook ids, "" for country
 * fields, AppUtils' short zone name for time zones, and a possibly partial list for geography.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;
import android.util.Log;

import com.teltavex.fighttv.model.others.GeographyModel;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitParser {
	/**
	 * Matches key as a case-insensitive substring of each "block_name". The loop does not stop at
	 * a match, so the last matching entry wins. Example: key "live" matches both "Live Shows" and
	 * a later "Home Live", returning the hook id of "Home Live".
	 */
	public static String getHookId(Context context, String key) {

		String hookCollection = TemplateSession.getBlockHookCollection(context);
		String cntHookCode = null;

		JSONArray hooksArray;
		try {
			hooksArray = new JSONObject(hookCollection).getJSONArray("block_hook_collection");

			if (hooksArray != null) {
				for (int i = 0; i < hooksArray.length(); i++) {
					JSONObject dataObject = hooksArray.getJSONObject(i);
					if (dataObject.getString("block_name").toLowerCase().contains(key.toLowerCase())) {
						cntHookCode = dataObject.getString("block_cnt_hook_id");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cntHookCode;
	}
	/**
	 * Uses an exact case-insensitive match on "country_cd". As in getHookId, the last match wins,
	 * and "" comes back when nothing matches.
	 */
	public static String getCountryId(Context context, String key) {

		String countryId = "";

		String geography_list = TemplateSession.getGeographyList(context);
		JSONArray countryArray;
		try {
			countryArray = new JSONObject(geography_list).getJSONArray("geography_list");
			if(countryArray != null)
			{
				for (int i = 0; i < countryArray.length(); i++) {
					JSONObject dataObject = countryArray.getJSONObject(i);
					if(dataObject.getString("country_cd").equalsIgnoreCase(key)){
						countryId = dataObject.getString("country_id");
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.d("Country Code","Code->"+countryId);
		return countryId;
	}

	/**
	 * Returns the code as stored in the list, not as passed, so "us" comes back as "US" when the
	 * list holds "US". The first match wins, and "" is returned when none matches.
	 */
	public static String getCountryISOCode(Context context,String key){

		JSONArray countryArray;
		String geographyList = TemplateSession.getGeographyList(context);

		try {
			countryArray = new JSONObject(geographyList).optJSONArray("geography_list");

			if(countryArray != null)
			{
				for (int i = 0; i < countryArray.length(); i++) {
					JSONObject dataObject = countryArray.getJSONObject(i);
					if(dataObject.getString("country_cd").equalsIgnoreCase(key)){
						return dataObject.getString("country_cd");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the "country_name" of the first entry whose "country_cd" matches key
	 * case-insensitively, or "" when none does.
	 */
	public static String getCountryName(Context context,String key){

		JSONArray countryArray;

		String geographyList = TemplateSession.getGeographyList(context);

		try {
			countryArray = new JSONObject(geographyList).optJSONArray("geography_list");
			if(countryArray != null)
			{
				for (int i = 0; i < countryArray.length(); i++) {
					JSONObject dataObject = countryArray.getJSONObject(i);
					if(dataObject.getString("country_cd").equalsIgnoreCase(key)){
						return dataObject.getString("country_name");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	public static String getTimeZoneFromList(Context context,int offset){
		JSONArray timeZoneArray;
		String timezoneList = TemplateSession.getTimeZoneList(context);

		try {
			timeZoneArray = new JSONObject(timezoneList).optJSONArray("timezone_by_country");
			if(timeZoneArray != null)
			{
				for (int i = 0; i < timeZoneArray.length(); i++) {
					JSONObject dataObject = timeZoneArray.getJSONObject(i);
					// Both the offset and the user's saved country code must match. getInt throws
					// on a non-numeric offset, which ends the search with the fallback.
					if(dataObject.getInt("offset") == offset && dataObject.getString("country_code").equalsIgnoreCase(UserSession.getCountryCode(context))){
						return dataObject.getString("timezone_abbreviation");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fall back to the device's time zone when no match is found
		return AppUtils.getTimeZoneShortName();
	}

	/**
	 * Builds one model per list entry, in order, with fields missing from an entry becoming "". An
	 * exception partway through returns the models built so far.
	 */
	public static List<GeographyModel> getGeographyArrayList(Context context)
	{
		JSONArray countryArray;
		List<GeographyModel> geographyModelList = new ArrayList<>();

		String GeographyResponse = TemplateSession.getGeographyList(context);

		try {
			countryArray = new JSONObject(GeographyResponse).optJSONArray("geography_list");
			if(countryArray != null)
			{
				for (int i = 0; i < countryArray.length(); i++) {
					JSONObject dataObject = countryArray.getJSONObject(i);
					GeographyModel model = new GeographyModel();
					model.setCountry_cd(dataObject.optString("country_cd"));
					model.setCountry_name(dataObject.optString("country_name"));
					model.setCountry_id(dataObject.optString("country_id"));
					model.setIs_validation_enforced(dataObject.optString("is_validation_enforced"));
					geographyModelList.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return geographyModelList;
	}

}
