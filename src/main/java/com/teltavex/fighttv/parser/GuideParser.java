/*
 * Turns JSON responses from the guide and reminder services into model objects, and reshapes guide
 * programmes into on-demand episode records. getEPGWrappedAPI and getAllShows always hand the
 * response's "authorization_headers" object to LoginParser before reading the payload, and
 * getAllReminders does so unless isStaticCall is set. On a JSONException these methods print the
 * trace and return whatever they have built so far. getAllShows feeds each airing through
 * getProgrammeDetails. The resulting ProgrammeDetails list is later passed to getEpisodeFormList,
 * whole or as a short window after a selected position, to produce EpisodeData.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;

import com.teltavex.fighttv.model.guide.Reminder;
import com.teltavex.fighttv.model.guide.progdetail.ProgrammeDetails;
import com.teltavex.fighttv.model.guide.progdetail.items.CatchupUrls;
import com.teltavex.fighttv.model.guide.progdetail.items.IDs;
import com.teltavex.fighttv.model.guide.progdetail.items.Media;
import com.teltavex.fighttv.model.guide.progdetail.items.Station;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Image;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Program;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeCore;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideParser {
    /**
     * Returns the "wrappedAPI" text from "metaDetails" only when the top-level "status" reads
     * "200". Otherwise, or when the response is not valid JSON, it returns null. The status is
     * compared as text, so a missing status also yields null, because optString gives "".
     */
    public static String getEPGWrappedAPI(Context context, String response)
    {
        JSONObject mainObject;
        String wrappedAPI = null;
        try
        {
            mainObject = new JSONObject(response);
            // optJSONObject gives null when the key is absent, so LoginParser receives null in
            // that case.
            LoginParser.parseAuthenticationInfo(context, mainObject.optJSONObject("authorization_headers"));
            if (mainObject.optString("status").equals("200"))
             wrappedAPI = mainObject.optJSONObject("metaDetails").optString("wrappedAPI");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return wrappedAPI;
    }

    /**
     * Collects one ProgrammeDetails per airing under data.Response.ResponseData.Epg.Category. The
     * list stays empty if any level along that path is missing, if "ResponseStatus" is not "200",
     * or if "Category" is absent. A missing "Airing" key throws JSONException, which also leaves
     * it empty.
     */
    public static List<ProgrammeDetails> getAllShows(Context context, String response)
    {
        JSONObject mainObject;
        JSONObject epgObject;
        List<ProgrammeDetails> list = new ArrayList<>();
        try {
            mainObject = new JSONObject(response);
            LoginParser.parseAuthenticationInfo(context, mainObject.optJSONObject("authorization_headers"));
            JSONObject responseObj = mainObject.getJSONObject("data").getJSONObject("Response");
            if (responseObj.getString("ResponseStatus").equals("200"))
            {
                epgObject = responseObj.getJSONObject("ResponseData").getJSONObject("Epg");
                if (epgObject.has("Category"))
                {
                    // "Airing" may be a single object or an array of objects
                    Object airing = epgObject.getJSONObject("Category").get("Airing");
                    if (airing instanceof JSONArray) {
                        for (int i = 0; i < ((JSONArray) airing).length(); i++)
                        {
                            // getProgrammeDetails returns null only for a null argument, so this
                            // check passes for every parsed element. The second call builds
                            // another object from the same JSON, and that object is the one
                            // stored.
                            if (getProgrammeDetails((JSONObject) ((JSONArray) airing).get(i)) != null)
                                list.add(getProgrammeDetails((JSONObject) ((JSONArray) airing).get(i)));
                        }
                    } else if (airing instanceof JSONObject)
                    {
                        // A lone airing object yields a one-element list.
                        if (getProgrammeDetails((JSONObject) airing) != null)
                            list.add(getProgrammeDetails((JSONObject) airing));
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each programme to one EpisodeData, in the same order. The programme title becomes the
     * episode name. The series (Program) title becomes the episode title, primary genre and show
     * name. The catch-up HLS URL, duration and airing time fill the playback and scheduling
     * fields. A programme without Media gets placeholder texts instead.
     */
    public static List<EpisodeData> getEpisodeFormList(List<ProgrammeDetails> programmeList)
    {

        List<EpisodeData> episodeList = new ArrayList<>();
        for(ProgrammeDetails p:programmeList)
        {
            EpisodeData e = new EpisodeData();
            if((p.getMedia() != null)&&(p.getMedia().getIDs() != null))
                e.setBusId(p.getMedia().getIDs().getTELTAVEX_ID());
            if(p.getMedia() != null)
                e.setBusEpisodeId(p.getMedia().getEpisodeNo());
            EpisodeCore eCore = new EpisodeCore();
            if(p.getMedia() != null)
            {
                eCore.setEpisodeName(p.getMedia().getTitle());
                eCore.setEpisodeDescription(p.getMedia().getDescription());
                eCore.setEpisodeTitle(p.getMedia().getTitle());
            }
            // The same image URL fills both the 4x3 large and 16x9 small image slots.
            if((p.getMedia() != null)&&(p.getMedia().getImage() != null && (p.getMedia().getImage().getImageUrl() != null)))
            {
                eCore.setImg4x3Lg(p.getMedia().getImage().getImageUrl());
                eCore.setImg16x9Sm(p.getMedia().getImage().getImageUrl());
            }
            // Overwrites the name, title and description set above with placeholder-aware values,
            // counting empty text or the literal text "null" as missing. Genre and show name are
            // set before the substitution. So a programme with no Program object gets "" for those
            // two but "No Series Title" as its episode title.
            if(p.getMedia() != null)
            {
                String seriesName = p.getMedia().getProgram() != null ? p.getMedia().getProgram().getTitle() : "";
                String episodeName = p.getMedia().getTitle();
                String description = p.getMedia().getDescription();

                eCore.setEpisodePrimaryGenre(seriesName);
                eCore.setEpisodeShowName(seriesName);

                if(episodeName.equalsIgnoreCase("null") || episodeName.isEmpty())
                    episodeName = "No Episode Name";
                eCore.setEpisodeName(episodeName);

                if(seriesName.equalsIgnoreCase("null") || seriesName.isEmpty())
                    seriesName = "No Series Title";
                eCore.setEpisodeTitle(seriesName);

                if(description.equalsIgnoreCase("null") || description.isEmpty())
                    description = "No Description";
                eCore.setEpisodeDescription(description);
            }
            else
            {
                eCore.setEpisodePrimaryGenre("No Series Name");
                eCore.setEpisodeName("No Episode Name ");
                eCore.setEpisodeDescription("No Description");
                eCore.setEpisodeTitle("No Series Title");
            }

            if(p.getCatchupUrls() != null)
                eCore.setEpisodeHlsUrl(p.getCatchupUrls().getHLS_URL());
            if(p.getMedia() != null)
                eCore.setEpisodeId(p.getMedia().getEpisodeNo());
            // The Duration text is stored as the episode sequence and the airing time as the
            // original air date, both copied unchanged.
            eCore.setEpisodeSequence(p.getDuration());
            eCore.setOriginalAirDate(p.getAiringTime());
            e.setEpisodeCore(eCore);
            episodeList.add(e);
        }
        return episodeList;
    }

    /**
     * Builds recommendations from at most the two programmes after the selected one, skipping
     * indexes past the end. Example: position 3 in a list of 5 takes only index 4, and the last
     * position yields an empty list.
     */
    public static List<EpisodeData> getRecommendedShowsList(int selectedItemPosition,List<ProgrammeDetails> programmeList){
        List<ProgrammeDetails> pDetailsList = new ArrayList<>();
        for(int i=1;i<=2;i++)
        {
            if((selectedItemPosition + i)<programmeList.size())
            {
                pDetailsList.add(programmeList.get(selectedItemPosition + i));
            }
        }
        List<EpisodeData> eDataList = new ArrayList<>();
        eDataList.addAll(getEpisodeFormList(pDetailsList));
        return eDataList;
    }

    /**
     * Copies one airing into a new ProgrammeDetails. Nested objects are created only when present
     * in the JSON and are left null otherwise: Station and its IDs, Media with its IDs, Image and
     * Program, CatchupUrls, and the programme IDs. Every string field is read with optString, so
     * it becomes "" when missing. Returns null only when object is null.
     */
    private static ProgrammeDetails getProgrammeDetails(JSONObject object)
    {
        ProgrammeDetails pd = null;
        if(object != null) {
            pd = new ProgrammeDetails();
            Media media = null;
            CatchupUrls catchupUrls = null;
            Station station = null;
            IDs ids = null;
            Image image = null;
            Program program = null;

            JSONObject stationObj = object.optJSONObject("Station");
            if (stationObj != null) {
                station = new Station();
                station.setSourceDisplayName(stationObj.optString("SourceDisplayName"));
                station.setChannelNo(stationObj.optString("ChannelNo"));
                station.setCallLetters(stationObj.optString("CallLetters"));

                JSONObject stationIdsObj = stationObj.optJSONObject("IDs");
                if (stationIdsObj != null) {
                    ids = new IDs();
                    ids.setSOURCE_ID(stationIdsObj.optString("SOURCE_ID"));
                    ids.setTELTAVEX_ID(stationIdsObj.optString("TELTAVEX_ID"));
                }
                station.setIDs(ids);
            }
            pd.setStation(station);

            pd.setSource(object.optString("Source"));

            JSONObject mediaObj = object.optJSONObject("Media");
            if (mediaObj != null) {
                media = new Media();
                media.setDisplayTitle(mediaObj.optString("DisplayTitle"));
                media.setDescription(mediaObj.optString("Description"));
                media.setCategory(mediaObj.optString("Category"));
                media.setEpisodeNo(mediaObj.optString("EpisodeNo"));
                media.setTitle(mediaObj.optString("Title"));
                media.setOriginalAirDate(mediaObj.optString("OriginalAirDate"));

                // Media IDs have their own class (it adds TMS_SERIES_ID), hence the fully
                // qualified name.
                com.teltavex.fighttv.model.guide.progdetail.items.media.IDs ids1 = null;
                JSONObject IDsObj = mediaObj.optJSONObject("IDs");
                if (IDsObj != null) {
                    ids1 = new com.teltavex.fighttv.model.guide.progdetail.items.media.IDs();
                    ids1.setSOURCE_ID(IDsObj.optString("SOURCE_ID"));
                    ids1.setTELTAVEX_ID(IDsObj.optString("TELTAVEX_ID"));
                    ids1.setTMS_SERIES_ID(IDsObj.optString("TMS_SERIES_ID"));
                }
                media.setIDs(ids1);

                JSONObject imageObj = mediaObj.optJSONObject("Image");
                if (imageObj != null) {
                    image = new Image();
                    image.setImageId(imageObj.optString("ImageId"));
                    image.setImageTitle(imageObj.optString("ImageTitle"));
                    image.setImageUrl(imageObj.optString("ImageUrl"));
                }
                media.setImage(image);

                JSONObject programObj = mediaObj.optJSONObject("Program");
                if (programObj != null) {
                    program = new Program();
                    program.setTitle(programObj.optString("Title"));
                }
                media.setProgram(program);
            }
            pd.setMedia(media);

            pd.setAiringTime(object.optString("AiringTime"));


            JSONObject catchupURLsObj = object.optJSONObject("CatchupUrls");
            if (catchupURLsObj != null) {
                catchupUrls = new CatchupUrls();
                catchupUrls.setHLS_URL(catchupURLsObj.optString("HLS_URL"));
                catchupUrls.setDASH_URL(catchupURLsObj.optString("DASH_URL"));
            }
            pd.setCatchupUrls(catchupUrls);

            pd.setCatchupCategory(object.optString("CatchupCategory"));

            // Programme-level IDs use the same class as the station IDs above, which has no
            // TMS_SERIES_ID.
            com.teltavex.fighttv.model.guide.progdetail.items.IDs pdIds = null;
            JSONObject idsObj = object.optJSONObject("IDs");
            if (idsObj != null) {
                pdIds = new com.teltavex.fighttv.model.guide.progdetail.items.IDs();
                pdIds.setSOURCE_ID(idsObj.optString("SOURCE_ID"));
                pdIds.setTELTAVEX_ID(idsObj.optString("TELTAVEX_ID"));
            }
            pd.setIDs(pdIds);

            pd.setAiringCreatedAt(object.optString("AiringCreatedAt"));
            pd.setDuration(object.optString("Duration"));
            pd.setVideoQuality(object.optString("VideoQuality"));
        }
        return pd;
    }


    /**
     * Parses reminders from "data", which may be an array of objects or a single object. The raw
     * response is saved through UserSession before any parsing, so it is stored even if it then
     * fails to parse. When isStaticCall is true the authorization headers are not read. A missing
     * "data" key throws JSONException and gives an empty list.
     */
    public static List<Reminder> getAllReminders(Context context, String response,boolean isStaticCall) {

        List<Reminder> list = new ArrayList<>();
        UserSession.saveReminders(context,response);
        try {
            JSONObject mainObject = new JSONObject(response);
            if(!isStaticCall)
            LoginParser.parseAuthenticationInfo(context, mainObject.optJSONObject("authorization_headers"));
            Object dataObj = mainObject.get("data");
            if (dataObj instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) dataObj).length(); i++) {
                    // As with airings, getReminder runs twice per element, and the second result
                    // is the one stored.
                    if (getReminder((JSONObject) ((JSONArray) dataObj).get(i)) != null)
                        list.add(getReminder((JSONObject) ((JSONArray) dataObj).get(i)));
                }
            } else if (dataObj instanceof JSONObject) {
                if (getReminder((JSONObject) dataObj) != null)
                    list.add(getReminder((JSONObject) dataObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps the snake_case reminder keys onto Reminder setters, with absent keys becoming "".
     * Returns null only for a null object.
     */
    private static Reminder getReminder(JSONObject object) {

        Reminder reminder = null;
        if(object != null) {
            reminder = new Reminder();
            reminder.setTrvsCnsmrCntActvtyAssocId(object.optString("trvs_cnsmr_cnt_actvty_assoc_id"));
            reminder.setActvtyName(object.optString("actvty_name"));
            reminder.setActvtyDesc(object.optString("actvty_desc"));
            reminder.setBusChannelId(object.optString("bus_channel_id"));
            reminder.setBusMovieId(object.optString("bus_movie_id"));
            reminder.setBusShowId(object.optString("bus_show_id"));
            reminder.setBusEpisodeId(object.optString("bus_episode_id"));
            reminder.setTrvsCnsmrId(object.optString("trvs_cnsmr_id"));
            reminder.setCntRating(object.optString("cnt_rating"));
            reminder.setReminderDate(object.optString("reminder_date"));
            reminder.setChkinAiringDate(object.optString("chkin_airing_date"));
            reminder.setActvtyDate(object.optString("actvty_date"));
        }
        return reminder;
    }

    /**
     * Like getRecommendedShowsList, but it starts at the selected programme itself, so it takes up
     * to three items. Example: position 3 in a list of 5 takes indexes 3 and 4.
     */
    public static List<EpisodeData> getRecommendedShowsListLiveShow(int selectedItemPosition,List<ProgrammeDetails> programmeList){
        List<ProgrammeDetails> pDetailsList = new ArrayList<>();
        for(int i=0;i<=2;i++)
        {
            if((selectedItemPosition + i)<programmeList.size())
            {
                pDetailsList.add(programmeList.get(selectedItemPosition + i));
            }
        }
        List<EpisodeData> eDataList = new ArrayList<>();
        eDataList.addAll(getEpisodeFormList(pDetailsList));
        return eDataList;
    }
}
