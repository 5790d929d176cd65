/*
 * Converts catch-up category JSON into CatchupCategory objects, each holding its CatchupPrograms
 * and their Airings. setGlobalMasterObject builds one category and passes each program entry to
 * setCatchupProgramsGlobalObj, which appends to the list it is handed.
 * setGlobalMasterObjectWithJsonArray repeats that for each array element. Media and Airing records
 * are bound by Gson from their JSON text, while names and ids are read field by field.
 * JSONExceptions are not caught here and reach the caller.
 */
package com.teltavex.fighttv.parser;

import com.google.gson.Gson;
import com.teltavex.fighttv.model.catchup.Airing;
import com.teltavex.fighttv.model.catchup.Airings;
import com.teltavex.fighttv.model.catchup.CatchupCategory;
import com.teltavex.fighttv.model.catchup.CatchupProgram;
import com.teltavex.fighttv.model.guide.progdetail.items.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLiveShowsParser {

    /**
     * Returns one category per array element, in array order. It relies on setGlobalMasterObject
     * yielding exactly one entry, taken with get(0). A non-object element throws JSONException.
     */
    public static List<CatchupCategory> setGlobalMasterObjectWithJsonArray(JSONArray catchupCategoryArray) throws JSONException {
        List<CatchupCategory> catchupCategoryMasterSegragatedList = new ArrayList<>();

        for (int i = 0; i < catchupCategoryArray.length(); i++) {
            CatchupCategory tempCatchupCategoryGlobalMaster = setGlobalMasterObject(catchupCategoryArray.getJSONObject(i)).get(0);
            catchupCategoryMasterSegragatedList.add(tempCatchupCategoryGlobalMaster);
        }
        return catchupCategoryMasterSegragatedList;
    }

    /**
     * Always returns a list holding exactly one category. When "CatchupProgram" is absent, or is
     * neither an object nor an array, the category gets an empty program list rather than null.
     */
    public static List<CatchupCategory> setGlobalMasterObject(JSONObject globalJsonObj) throws JSONException {
        List<CatchupCategory> catchupCategoryMasterSegragatedList = new ArrayList<>();

        CatchupCategory catchupCategoryGlobalMaster = new CatchupCategory();

        catchupCategoryGlobalMaster.setName(globalJsonObj.optString("name"));
        ArrayList<CatchupProgram> catchupProgramsGlobal = new ArrayList<>();
        Object globalCatchupProgramObj = globalJsonObj.opt("CatchupProgram");
        // One Gson instance serves every program of this category.
        Gson gson = new Gson();
        if (globalCatchupProgramObj != null) {
            if (globalCatchupProgramObj instanceof JSONArray) {
                JSONArray globalCatchupProgramJsonArray = globalJsonObj.optJSONArray("CatchupProgram");
                for (int i = 0; i < globalCatchupProgramJsonArray.length(); i++) {
                    setCatchupProgramsGlobalObj(catchupProgramsGlobal, gson, globalCatchupProgramJsonArray.getJSONObject(i));
                }
            } else if (globalCatchupProgramObj instanceof JSONObject) {
                setCatchupProgramsGlobalObj(catchupProgramsGlobal, gson, globalJsonObj.optJSONObject("CatchupProgram"));
            }
        }

        catchupCategoryGlobalMaster.setCatchupProgram(catchupProgramsGlobal);
        catchupCategoryMasterSegragatedList.add(catchupCategoryGlobalMaster);
        return catchupCategoryMasterSegragatedList;
    }

    /**
     * Appends one CatchupProgram to catchupProgramsGlobal. "Media" and "Airings" are required:
     * getJSONObject throws when either is missing, which aborts the whole category. Media is bound
     * by turning its JSON object back into text and handing that to Gson.
     */
    private static void setCatchupProgramsGlobalObj(ArrayList<CatchupProgram> catchupProgramsGlobal, Gson gson, JSONObject obj) throws JSONException {
        CatchupProgram tempCatchupProgramGlobal = new CatchupProgram();
        tempCatchupProgramGlobal.setId(obj.optString("id"));

        tempCatchupProgramGlobal.setMedia(gson.fromJson(obj.getJSONObject("Media").toString(), Media.class));

        Airings airingsGlobal = new Airings();
        ArrayList<Airing> tempAiringArrayGlobal = new ArrayList<>();
        JSONObject airings = obj.getJSONObject("Airings");
        // "Airing" may be a single object or an array of objects
        Object object = airings.get("Airing");

        if (object instanceof JSONArray) {
            JSONArray jsonArray = airings.getJSONArray("Airing");
            for (int j = 0; j < jsonArray.length(); j++) {

                Airing airing = gson.fromJson(jsonArray.getJSONObject(j).toString(), Airing.class);
                tempAiringArrayGlobal.add(airing);
            }
        } else {
            // Anything other than an array must be an object here, because getJSONObject throws
            // otherwise.
            Airing airing = gson.fromJson(airings.getJSONObject("Airing").toString(), Airing.class);
            tempAiringArrayGlobal.add(airing);
        }

        airingsGlobal.setAiring(tempAiringArrayGlobal);
        tempCatchupProgramGlobal.setAirings(airingsGlobal);
        catchupProgramsGlobal.add(tempCatchupProgramGlobal);
    }
}
