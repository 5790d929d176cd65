/*
 * Builds LiveEventModel lists from event JSON, then adjusts their lock, free and buy flags from
 * purchase data. getLiveEventShows keeps the events that pass the AppFunctions time checks for the
 * requested tab. It builds each one through parseModel as locked and not for sale, then unlocks
 * the events the user is subscribed to. getPurchasedMediaVOD and getAvailableForBuyEvents take
 * such a list plus a purchase response and change the same model objects in place. Flags set by
 * one pass therefore show in every list that shares those objects.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;
import android.util.Log;

import com.teltavex.fighttv.constants.AppFunctions;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.events.OneTimePurchaseMediaModel;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveEventsParser {
    /**
     * Parses the "data" array of response and returns the events matching type, after subscription
     * unlocking. Any exception, including a missing "data" array, stops parsing, but the events
     * already collected still go through checkSubscribedLiveEvents. A type other than UPCOMING or
     * REPLAY yields an empty list.
     */
    public static ArrayList<LiveEventModel> getLiveEventShows(Context context,String response, int type) {
        ArrayList<LiveEventModel> liveEventList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONArray programs = responseObj.optJSONArray("data");
            if(programs.length()>0) {
                int len = programs.length();
                for(int index=0;index<len;index++) {
                    JSONObject dataObject = programs.getJSONObject(index);
                    // optString returns the text "null" for a JSON null date, so those events are
                    // skipped; a missing eventDate gives "" and still reaches the time checks.
                    if (dataObject.optString("eventDate") != null && !dataObject.optString("eventDate").equalsIgnoreCase("null")) {
                        // An upcoming event is kept only when the UPCOMING check passes. It is
                        // flagged live only when the LIVE_NOW check with the
                        // TIME_BEFORE_LIVE_IN_MINUTE margin also passes; otherwise it is kept as
                        // not live.
                        if(type == LiveEventsFragment.UPCOMING){
                            /*If date is before live date*/
                            if (AppFunctions.checkIsInLiveNow(dataObject.optString("eventDate"),dataObject.optInt("coreDuration"),
                                    LiveEventsFragment.UPCOMING,0)) {
                                /*if liveDate is between time*/
                                if(AppFunctions.checkIsInLiveNow(dataObject.optString("eventDate"),dataObject.optInt("coreDuration"),
                                        LiveEventsFragment.LIVE_NOW,LiveEventsFragment.TIME_BEFORE_LIVE_IN_MINUTE)){
                                    liveEventList.add(parseModel(dataObject,true));
                                }else {
                                    liveEventList.add(parseModel(dataObject, false));
                                }
                            }
                        }else if(type == LiveEventsFragment.REPLAY){
                            // Replay events are kept when the REPLAY check passes and are never
                            // flagged live.
                            if (AppFunctions.checkIsInLiveNow(dataObject.optString("eventDate"),dataObject.optInt("coreDuration"),
                                    LiveEventsFragment.REPLAY,0)) {
                                liveEventList.add(parseModel(dataObject, false));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkSubscribedLiveEvents(context, liveEventList);
    }

    /**
     * Copies each field as a string with optString, so absent keys become "" rather than null;
     * coreDuration is stored as text even though the filter read it with optInt. Every model
     * starts locked and not available for buy, and only the later subscription and purchase passes
     * change that.
     */
    static LiveEventModel parseModel(JSONObject dataObject, boolean isLive) {
        LiveEventModel liveEventModel = new LiveEventModel();
        liveEventModel.setEventId(dataObject.optString("eventId"));
        liveEventModel.setTrvscoreId(dataObject.optString("trvscoreId"));
        liveEventModel.setSrcId(dataObject.optString("srcId"));
        liveEventModel.setSource(dataObject.optString("source"));
        liveEventModel.setEventName(dataObject.optString("eventName"));
        liveEventModel.setEventDescription(dataObject.optString("eventDescription"));
        liveEventModel.setEventShortDescription(dataObject.optString("eventShortDescription"));
        liveEventModel.setCoreCategory(dataObject.optString("coreCategory"));
        liveEventModel.setCoreDuration(dataObject.optString("coreDuration"));
        liveEventModel.setEventDate(dataObject.optString("eventDate"));
        liveEventModel.setReleaseYear(dataObject.optString("releaseYear"));
        liveEventModel.setIsFinished(dataObject.optString("isFinished"));
        liveEventModel.setKeywords(dataObject.optString("keywords"));
        liveEventModel.setCoreHlsUrl(dataObject.optString("coreHlsUrl"));
        liveEventModel.setCoreDashUrl(dataObject.optString("coreDashUrl"));
        liveEventModel.setEventLanguage(dataObject.optString("eventLanguage"));
        liveEventModel.setPromoUrl(dataObject.optString("promoUrl"));
        liveEventModel.setEventVenue(dataObject.optString("eventVenue"));
        liveEventModel.setEventGenre(dataObject.optString("eventGenre"));
        liveEventModel.setEventSecondaryGenre(dataObject.optString("eventSecondaryGenre"));
        liveEventModel.setImg_2x3_md(dataObject.optString("img_2x3_md"));
        liveEventModel.setBusEventId(dataObject.optString("busEventId"));
        liveEventModel.setLanguage(dataObject.optString("language"));
        liveEventModel.setSubtitle(dataObject.optString("subtitle"));
        liveEventModel.setDashUrl(dataObject.optString("dashUrl"));
        liveEventModel.setHlsUrl(dataObject.optString("hlsUrl"));
        liveEventModel.setSuspendedStatus(dataObject.optString("suspendedStatus"));
        liveEventModel.setSuspendedDate(dataObject.optString("suspendedDate"));
        liveEventModel.setImg_16x9_sm(dataObject.optString("img_16x9_sm"));
        liveEventModel.setImg_16x9_md(dataObject.optString("img_16x9_md"));
        liveEventModel.setImg_16x9_lg(dataObject.optString("img_16x9_lg"));
        liveEventModel.setImg_16x9_ms(dataObject.optString("img_16x9_ms"));
        liveEventModel.setHlsUrlLive(dataObject.optString("hlsUrlLive"));
        liveEventModel.setHlsUrlPlayback(dataObject.optString("hlsUrlPlayback"));
        liveEventModel.setHlsUrlTrailer(dataObject.optString("hlsUrlTrailer"));
        liveEventModel.setDashUrlLive(dataObject.optString("dashUrlLive"));
        liveEventModel.setDashUrlPlayback(dataObject.optString("dashUrlPlayer"));
        liveEventModel.setDashUrlTrailer(dataObject.optString("dashUrlTrailer"));
        liveEventModel.setGeoId(dataObject.optString("geoId"));
        liveEventModel.setPlatformId(dataObject.optString("platformId"));
        liveEventModel.setTale_16x9_master_matchup(dataObject.optString("tale_16x9_master_matchup"));
        liveEventModel.setTale_16x9_large_matchup(dataObject.optString("tale_16x9_large_matchup"));
        liveEventModel.setTale_16x9_medium_matchup(dataObject.optString("tale_16x9_medium_matchup"));
        liveEventModel.setTale_16x9_small(dataObject.optString("tale_16x9_small"));
        liveEventModel.setHandle_youtube(dataObject.optString("handle_youtube"));
        liveEventModel.setHandle_microsite(dataObject.optString("handle_microsite"));
        liveEventModel.setHandle_wiki(dataObject.optString("handle_wiki"));
        liveEventModel.setHandle_instagram(dataObject.optString("handle_instagram"));
        liveEventModel.setHandle_fb(dataObject.optString("handle_fb"));
        liveEventModel.setHandle_twitter(dataObject.optString("handle_twitter"));
        liveEventModel.setKeywords_fighttv_news(dataObject.optString("keywords_fighttv_news"));
        liveEventModel.setKeywords_related(dataObject.optString("keywords_related"));
        liveEventModel.setLive(isLive);
        liveEventModel.setLocked(true);
        liveEventModel.setAvailableForBuy(false);
        return liveEventModel;
    }

    /**
     * Unlocks each event whose eventId equals, case-sensitively, the eventId of an event from
     * LoginParser.getSubscribedLiveEvents, keeping the original order. Models are changed in
     * place. With no subscriptions the same list instance is returned; otherwise it is a new list
     * holding the same objects. The nested loops cost events times subscriptions comparisons.
     */
    private static ArrayList<LiveEventModel> checkSubscribedLiveEvents(Context context,ArrayList<LiveEventModel> liveEventList) {
        ArrayList<LiveEventModel> modifiedList = new ArrayList<>();
        List<LiveEventModel> subscribedLiveEvents = LoginParser.getSubscribedLiveEvents(context);
        if(subscribedLiveEvents.size()>0){
            for (int i=0; i<liveEventList.size();i++){
                LiveEventModel model = liveEventList.get(i);
                for (int j=0; j<subscribedLiveEvents.size();j++){
                    if (subscribedLiveEvents.get(j).getEventId().equals(liveEventList.get(i).getEventId())){
                        model.setLocked(false);
                        break;
                    }
                }
                modifiedList.add(model);
            }
        }else {
            modifiedList = liveEventList;
        }
        return modifiedList;
    }

    /**
     * Copies one purchase entry into a OneTimePurchaseMediaModel field by field with optString, so
     * missing keys become empty strings.
     */
    private static OneTimePurchaseMediaModel getOneTimePurchaseMedia(JSONObject dataObejct) {
        OneTimePurchaseMediaModel oneTimePurchaseMediaModel = new OneTimePurchaseMediaModel();
        oneTimePurchaseMediaModel.setTrvs_bus_event_id(dataObejct.optString("trvs_bus_event_id"));
        oneTimePurchaseMediaModel.setTrvs_core_event_id(dataObejct.optString("trvs_core_event_id"));
        oneTimePurchaseMediaModel.setEvent_name(dataObejct.optString("event_name"));
        oneTimePurchaseMediaModel.setEvent_description(dataObejct.optString("event_description"));
        oneTimePurchaseMediaModel.setPrice(dataObejct.optString("price"));
        oneTimePurchaseMediaModel.setCurrency(dataObejct.optString("currency"));
        oneTimePurchaseMediaModel.setValid_from(dataObejct.optString("valid_from"));
        oneTimePurchaseMediaModel.setValid_to(dataObejct.optString("valid_to"));
        oneTimePurchaseMediaModel.setEvent_image_small(dataObejct.optString("event_image_small"));
        oneTimePurchaseMediaModel.setEvent_image_large(dataObejct.optString("event_image_large"));
        oneTimePurchaseMediaModel.setTrvs_core_product_id(dataObejct.optString("trvs_core_product_id"));
        oneTimePurchaseMediaModel.setBusiness_unit(dataObejct.optString("business_unit"));
        oneTimePurchaseMediaModel.setGeo_id(dataObejct.optString("geo_id"));
        oneTimePurchaseMediaModel.setPlatform_id(dataObejct.optString("platform_id"));

        return oneTimePurchaseMediaModel;
    }

    /**
     * Unlocks each event whose eventId equals a trvs_core_content_id in the "response" array. An
     * empty array returns the input list untouched. If anything throws, including a missing
     * "response" array, the input list instance is returned. Models unlocked before the failure
     * stay unlocked, because they are the same objects.
     */
    public static ArrayList<LiveEventModel> getPurchasedMediaVOD(ArrayList<LiveEventModel> liveEventList, String response) {
        ArrayList<LiveEventModel> modifiedList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONArray programs = responseObj.optJSONArray("response");
            if(programs.length()!=0) {
                int len1 = liveEventList.size();
                for (int i = 0; i < len1; i++) {
                    LiveEventModel model = liveEventList.get(i);
                    int len2 = programs.length();
                    for (int j = 0; j < len2; j++) {
                        JSONObject dataObject = programs.getJSONObject(j);
                        Log.d("Test111","Core->"+liveEventList.get(i).getEventId());
                        Log.d("Test111","Purchase->"+dataObject.optString("trvs_core_content_id"));
                        // A case-sensitive match, and the first hit ends the inner loop because
                        // one purchase is enough to unlock.
                        if (liveEventList.get(i).getEventId().equals(dataObject.optString("trvs_core_content_id"))) {
                            model.setLocked(false);
                            break;
                        }
                    }
                    modifiedList.add(model);
                }
                liveEventList = modifiedList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveEventList;
    }

    /**
     * Attaches purchase details to events whose eventId matches trvs_core_event_id ignoring case,
     * and marks them free or buyable. As in getPurchasedMediaVOD, a failure returns the input list
     * instance, with earlier changes already applied to its models.
     */
    public static ArrayList<LiveEventModel> getAvailableForBuyEvents(Context context,ArrayList<LiveEventModel> liveEventList, String response) {
        ArrayList<LiveEventModel> modifiedList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONArray programs = responseObj.optJSONArray("response");
            if(programs.length()!=0) {
                int len1 = liveEventList.size();
                for (int i = 0; i < len1; i++) {
                    LiveEventModel model = liveEventList.get(i);
                    int len2 = programs.length();
                    for (int j = 0; j < len2; j++) {
                        JSONObject dataObject = programs.getJSONObject(j);
                            // With no break, when several entries match one event the last entry's
                            // purchase model stays attached. The free and buyable flags from
                            // earlier matches are kept, since this loop only ever sets them to
                            // true.
                            if (liveEventList.get(i).getEventId().equalsIgnoreCase(dataObject.optString("trvs_core_event_id"))) {
                                model.setOneTimePurchaseMediaModel(getOneTimePurchaseMedia(dataObject));
                                if(model.getOneTimePurchaseMediaModel().getPrice()!=null) {
                                // A price that parses to zero, such as "0" or "0.00", marks the
                                // event free, while "4.99" leaves the flag as it was. An empty or
                                // non-numeric price throws NumberFormatException, and the outer
                                // catch then abandons the remaining events.
                                if (Float.parseFloat(model.getOneTimePurchaseMediaModel().getPrice()) == 0)
                                    model.setFree(true);
                                }else {
                                    model.setFree(true);
                                }
                                // The event becomes available for buy only when the purchase
                                // entry's geo_id equals the session geo location ignoring case.
                                if (model.getOneTimePurchaseMediaModel().getGeo_id().equalsIgnoreCase(UserSession.getGeoLocation(context)))
                                    model.setAvailableForBuy(true);
                            }
                    }
                    modifiedList.add(model);
                }
                liveEventList = modifiedList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveEventList;
    }
}
