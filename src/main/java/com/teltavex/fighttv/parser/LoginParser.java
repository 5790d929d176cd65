/*
 * Turns JSON responses from the login, channel and device-list calls into session values and model
 * lists. parseLoginDetails stores consumer ids, auth headers, the subscription's product media and
 * product detail strings, and the category JSON in UserSession and ServiceSession. The
 * getSubscribed* methods, getProductDetails and getCategoryNodeList later read those stored
 * strings back and build model objects, so they find nothing until a successful login has been
 * parsed and stored. Most parsing methods catch exceptions, print them and return whatever they
 * had built before the failure, so callers get empty or partly filled results rather than an
 * exception.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.auhtorization.RegisteredDeviceModel;
import com.teltavex.fighttv.model.authenticate.EpisodeCollection;
import com.teltavex.fighttv.model.authenticate.EpisodeVOD;
import com.teltavex.fighttv.model.authenticate.LinearChannel;
import com.teltavex.fighttv.model.authenticate.LinearCoreDetails;
import com.teltavex.fighttv.model.authenticate.SeasonCollection;
import com.teltavex.fighttv.model.authenticate.ShowVOD;
import com.teltavex.fighttv.model.categoryinfo.CategoryInfo;
import com.teltavex.fighttv.model.categoryinfo.CategoryLevels;
import com.teltavex.fighttv.model.categoryinfo.CategoryNode;
import com.teltavex.fighttv.model.categoryinfo.NodeContent;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.profile.ProductDetail;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Login parser.
 */
public class LoginParser {

    /**
     * Reads data.preferred_language from a login-style response. It returns null when the response
     * is null, is not valid JSON, has no data object, or data lacks the key.
     */
    public static String getPrefLanguageFromServer(Context context, String response) {

        String preferred_language = null;

        try {
            if (response != null) {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.has("data")) {
                    // getString throws when the key is missing, and the catch then leaves the
                    // result null instead of an empty string.
                    preferred_language = responseObject.getJSONObject("data").getString("preferred_language");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferred_language;
    }

    /**
     * Parse login details.
     *
     * @param context  the context
     * @param response the response
     */
    public static void parseLoginDetails(Context context, String response) {
        // Any parse or type error is printed and swallowed, so steps already done stay stored and
        // later steps are skipped.
        try {
            if (response != null) {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.has("data")) {
                    JSONObject data = responseObject.getJSONObject("data");

                    // Only an authentication_status equal to SUCCESS, in any letter case, stores
                    // anything. A missing status is an empty string from optString, so every other
                    // outcome leaves the session unchanged.
                    if (data.optString("authentication_status").equalsIgnoreCase("SUCCESS")) {
                        //Set Consumer ID
                        UserSession.setConsumerId(context, data.optString("teltavex_consumerid"));

                        //Set Core Consumer ID
                        UserSession.setCoreConsumerId(context, data.optString("teltavex_core_consumerid"));

                        //Auth header info
                        UserSession.setAuthHeaderInfo(context, data.optString("auth_client_id"), data.optString("auth_token"),
                                data.optString("clientid_header"), data.optString("authtoken_header"));

                        //Subscription products
                        parseSubscriptionInfo(context, data);

                        // As with the ids above, optString stores an empty string when the
                        // platform session id key is missing.
                        UserSession.setPlatformSessionId(context, data.optString("teltavex_consumer_device_platform_session_id"));
                        // The logged-in flag is set only after the ids, auth headers and
                        // subscription data have been stored, so code that checks the flag can
                        // read them. Category info is stored after the flag.
                        UserSession.setIsUserLoggedIn(context);

                        // opt returns null when category_info is absent, so nothing is stored and
                        // any earlier stored category response stays. If it is present but not an
                        // array, getJSONArray throws after the user is already marked logged in.
                        if (data.opt("category_info") != null) {
                            ServiceSession.setCategoryResponse(context, data.getJSONArray("category_info").toString());
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the media and detail parts of the subscription products in UserSession. Each element
     * of subscription_products is an object whose key maps to a two-element array: media at index
     * 0 and detail at index 1.
     */
    private static void parseSubscriptionInfo(Context context, JSONObject data) {
        // Holds every key of every subscription object, in order, so the second loop can look up
        // each subscription's array by key.
        ArrayList<String> subscriptionPackages = new ArrayList<>();
        try {
            JSONArray subscriptions = data.optJSONArray("subscription_products");
            // With no subscription_products array, nothing is stored and any previously stored
            // media and detail remain.
            if (subscriptions == null)
                return;

            // First pass: collect the keys of each subscription object, one after another.
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subsData = subscriptions.getJSONObject(i);
                subscriptionPackages.addAll(getSubscribedPacks(subsData));
            }

            // Second pass pairs the j-th subscription with the j-th collected key. For
            // [{"p1":[m1,d1]},{"p2":[m2,d2]}] the keys are [p1, p2], so j=0 reads p1 and j=1 reads
            // p2.
            for (int j = 0; j < subscriptions.length(); j++) {
                JSONObject subsData = subscriptions.getJSONObject(j);
                // getJSONArray throws when the value under that key is not an array, and the catch
                // then stops the loop with earlier stores kept.
                JSONArray packageInfoArray = subsData.getJSONArray(subscriptionPackages.get(j));

                // Each pass overwrites the stored media and detail, so after the loop the session
                // holds the last subscription's values. For the example above, that is m2 and d2.
                UserSession.setProductMedia(context, packageInfoArray.get(0).toString());
                UserSession.setProductDetail(context, packageInfoArray.get(1).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every key of the object, in the order its key iterator yields them. An empty object
     * gives an empty list.
     */
    private static ArrayList<String> getSubscribedPacks(JSONObject json) {
        ArrayList<String> packs = new ArrayList<>();

        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            packs.add(iter.next());
        }
        return packs;
    }


    /**
     * Gets subscribed linear channels.
     *
     * @param context  the context
     * @param response the response
     * @return the subscribed linear channels
     */
    public static ArrayList<LinearChannel> getSubscribedLinearChannels(Context context, String response) {
        // Built from the channel list in the response, with each channel marked by whether the
        // stored product media lists it.
        ArrayList<LinearChannel> subscribedLinearChannels = new ArrayList<>();

        try {
            boolean isContentSubscribed = false;
            // A null or non-JSON response throws here, and the method returns an empty list.
            JSONObject mainObject = new JSONObject(response);
            // optJSONArray yields null when data is missing or is not an array, and then no
            // channels are produced.
            JSONArray linearChannelArray = mainObject.optJSONArray("data");

            JSONObject dataObject;

            // Without stored product media, for example before any successful login, the result
            // stays empty.
            if (UserSession.getProductMedia(context) != null) {
                // getJSONObject throws if the stored media has no media object, and the catch then
                // returns an empty list.
                JSONArray linearChannelLoginArray = (new JSONObject(UserSession.getProductMedia(context)))
                        .getJSONObject("media").optJSONArray("linear_channel");

                // When the stored linear_channel list is missing or empty, no channels are
                // returned at all, even if the response lists some.
                if (linearChannelLoginArray != null && linearChannelLoginArray.length() > 0) {
                    if (linearChannelArray != null && linearChannelArray.length() > 0) {
                        // Every response channel produces one LinearChannel. The subscription
                        // check only sets its flag and never filters it out.
                        for (int i = 0; i < linearChannelArray.length(); i++) {
                            dataObject = linearChannelArray.getJSONObject(i);
                            LinearChannel linearChannel = new LinearChannel();
                            // Reset for each channel so that a match from the previous channel
                            // does not carry over.
                            isContentSubscribed = false;

                            // Scans every stored entry with no early exit, so one match is enough.
                            // Example: response channels A and B with stored entry B give A marked
                            // false and B marked true.
                            for (int j = 0; j < linearChannelLoginArray.length(); j++) {
                                JSONObject dataObjectLogin = linearChannelLoginArray.getJSONObject(j);
                                // Compared case-insensitively. A missing key reads as an empty
                                // string, so two missing ids compare equal.
                                if (dataObjectLogin.optString("bus_channel_id").equalsIgnoreCase(
                                        dataObject.optString("busChannelId"))) {

                                    isContentSubscribed = true;
                                }
                            }

                            linearChannel.setBusChannelId(dataObject.optString("busChannelId"));
                            linearChannel.setChannelId(dataObject.optString("channelId"));
                            linearChannel.setBusId(dataObject.optString("busId"));
                            linearChannel.setGeoId(dataObject.optString("geoId"));
                            linearChannel.setPlatformId(dataObject.optString("platformId"));
                            linearChannel.setChannelLanguage(dataObject.optString("channelLanguage"));
                            linearChannel.setChannelSubtitle(dataObject.optString("channelSubtitle"));
                            linearChannel.setActiveFlag(dataObject.optString("activeFlag"));
                            linearChannel.setSuspendedStatus(dataObject.optString("suspendedStatus"));
                            linearChannel.setSuspended_date(dataObject.optString("suspended_date"));
                            linearChannel.setChannelSubscriptionRevAggregate(dataObject.optString("channelSubscriptionRevAggregate"));
                            linearChannel.setChannelAdRevAggregate(dataObject.optString("channelAdRevAggregate"));
                            linearChannel.setHlsUrl(dataObject.optString("hlsUrl"));
                            linearChannel.setDashUrl(dataObject.optString("dashUrl"));
                            linearChannel.setGeoName(dataObject.optString("geoName"));
                            linearChannel.setPlatformName(dataObject.optString("platformName"));
                            linearChannel.setContentSubscribed(isContentSubscribed);
                            // getLinearCoreDetails never returns null, so each channel always
                            // carries a core-details object, which is empty when coreDetails is
                            // absent.
                            linearChannel.setLinearCoreDetails(getLinearCoreDetails(dataObject.optJSONObject("coreDetails")));

                            subscribedLinearChannels.add(linearChannel);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subscribedLinearChannels;
    }

    /**
     * Copies the coreDetails fields one by one. It returns a fresh object in every case so that
     * callers need no null check.
     */
    private static LinearCoreDetails getLinearCoreDetails(JSONObject coreDetails) {

        LinearCoreDetails linearCoreDetails = new LinearCoreDetails();

        // With a null input, every field keeps the default set by the LinearCoreDetails
        // constructor.
        if (null != coreDetails) {
            try {
                linearCoreDetails.setCoreChannelId(coreDetails.optString("coreChannelId"));
                linearCoreDetails.setSrcId(coreDetails.optString("srcId"));
                linearCoreDetails.setSource(coreDetails.optString("source"));
                linearCoreDetails.setChannelId(coreDetails.optString("channelId"));
                linearCoreDetails.setChannelName(coreDetails.optString("channelName"));
                linearCoreDetails.setChannelDescription(coreDetails.optString("channelDescription"));
                linearCoreDetails.setChannelNumber(coreDetails.optString("channelNumber"));
                linearCoreDetails.setBusId(coreDetails.optString("busId"));
                linearCoreDetails.setChannelGenre(coreDetails.optString("channelGenre"));
                linearCoreDetails.setChannelLanguage(coreDetails.optString("channelLanguage"));
                linearCoreDetails.setChannelLogoUrl(coreDetails.optString("channelLogoUrl"));
                linearCoreDetails.setHdFlag(coreDetails.optString("hdFlag"));
                linearCoreDetails.setHlsUrl(coreDetails.optString("hlsUrl"));
                linearCoreDetails.setDashUrl(coreDetails.optString("dashUrl"));
                linearCoreDetails.setCatchupStreamHlsUrl(coreDetails.optString("catchupStreamHlsUrl"));
                linearCoreDetails.setCatchupStreamDashUrl(coreDetails.optString("catchupStreamDashUrl"));
                linearCoreDetails.setQuality(coreDetails.optString("quality"));
                linearCoreDetails.setActiveFlag(coreDetails.optString("activeFlag"));
                linearCoreDetails.setCreatedDate(coreDetails.optString("createdDate"));
                linearCoreDetails.setCallSign(coreDetails.optString("callSign"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return linearCoreDetails;
    }

    /**
     * Gets subscribed live events.
     *
     * @param context the context
     * @return the subscribed live events
     */
    public static ArrayList<LiveEventModel> getSubscribedLiveEvents(Context context) {

        // Unlike the channel method, this reads only the stored product media and does not take a
        // server response.
        ArrayList<LiveEventModel> subscribedLiveEvent = new ArrayList<>();
        try {
            JSONObject dataObject;

            // No stored product media yields an empty list.
            if (UserSession.getProductMedia(context) != null) {
                // A missing media object throws from getJSONObject, and the method returns an
                // empty list.
                JSONArray liveEventArray = new JSONObject(UserSession.getProductMedia(context))
                        .getJSONObject("media").optJSONArray("live_event");

                // A missing live_event array yields an empty list.
                if (liveEventArray != null) {
                    // Every stored live event becomes a model. Missing string fields become empty
                    // strings through optString.
                    for (int i = 0; i < liveEventArray.length(); i++) {
                        dataObject = liveEventArray.getJSONObject(i);
                        LiveEventModel liveEvent = new LiveEventModel();
                        liveEvent.setMedia_type(dataObject.optString("media_type"));
                        liveEvent.setEventId(dataObject.optString("eventId"));
                        liveEvent.setTrvscoreId(dataObject.optString("trvscoreId"));
                        liveEvent.setSrcId(dataObject.optString("srcId"));
                        liveEvent.setSource(dataObject.optString("source"));
                        liveEvent.setEventName(dataObject.optString("eventName"));
                        liveEvent.setEventDescription(dataObject.optString("eventDescription"));
                        liveEvent.setCoreCategory(dataObject.optString("coreCategory"));
                        liveEvent.setCoreDuration(dataObject.optString("coreDuration"));
                        liveEvent.setEventDate(dataObject.optString("eventDate"));
                        liveEvent.setReleaseYear(dataObject.optString("releaseYear"));
                        liveEvent.setIsFinished(dataObject.optString("isFinished"));
                        liveEvent.setKeywords(dataObject.optString("keywords"));
                        liveEvent.setCoreHlsUrl(dataObject.optString("coreHlsUrl"));
                        liveEvent.setCoreDashUrl(dataObject.optString("coreDashUrl"));
                        liveEvent.setEventLanguage(dataObject.optString("eventLanguage"));
                        liveEvent.setPromoUrl(dataObject.optString("promoUrl"));
                        liveEvent.setEventVenue(dataObject.optString("eventVenue"));
                        liveEvent.setEventGenre(dataObject.optString("eventGenre"));
                        liveEvent.setEventSecondaryGenre(dataObject.optString("eventSecondaryGenre"));
                        liveEvent.setImg_2x3_md(dataObject.optString("img_2x3_md"));
                        liveEvent.setBusEventId(dataObject.optString("busEventId"));
                        liveEvent.setLanguage(dataObject.optString("language"));
                        liveEvent.setSubtitle(dataObject.optString("subtitle"));
                        liveEvent.setDashUrl(dataObject.optString("dashUrl"));
                        liveEvent.setHlsUrl(dataObject.optString("hlsUrl"));
                        liveEvent.setSuspendedStatus(dataObject.optString("suspendedStatus"));
                        liveEvent.setSuspendedDate(dataObject.optString("suspendedDate"));
                        subscribedLiveEvent.add(liveEvent);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subscribedLiveEvent;
    }

    /**
     * Gets subscribed episode vod.
     *
     * @param context the context
     * @return the subscribed episode vod
     */
    public static ArrayList<EpisodeVOD> getSubscribedEpisodeVOD(Context context) {

        // Returns one EpisodeVOD per stored episode_vod entry, with only bus_episode_id filled in.
        ArrayList<EpisodeVOD> episodeVODArrayList = new ArrayList<>();
        JSONObject mediaDataObject;
        try {
            if (UserSession.getProductMedia(context) != null) {
                JSONObject mediaObject = new JSONObject(UserSession.getProductMedia(context));

                // optJSONObject does not throw, so a missing media object yields an empty list
                // here, unlike the show and live-event methods.
                mediaDataObject = mediaObject.optJSONObject("media");
                if (mediaDataObject != null) {
                    JSONArray episodeVodArray = mediaDataObject.optJSONArray("episode_vod");

                    // Both a missing and an empty episode_vod array give an empty list.
                    if (episodeVodArray != null && episodeVodArray.length() > 0) {
                        for (int i = 0; i < episodeVodArray.length(); i++) {
                            EpisodeVOD model = new EpisodeVOD();
                            // getJSONObject throws when an entry is not an object. The catch then
                            // returns the episodes collected so far.
                            model.setBus_episode_id(episodeVodArray.getJSONObject(i).optString("bus_episode_id"));
                            episodeVODArrayList.add(model);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return episodeVODArrayList;
    }

    /**
     * Gets subscribed show vod.
     *
     * @param context the context
     * @return the subscribed show vod
     */
    public static ArrayList<ShowVOD> getSubscribedShowVOD(Context context) {
        // Builds shows with their seasons and each season's episodes from the stored product
        // media, three nested loops deep.
        ArrayList<ShowVOD> subscribedShowVOD = new ArrayList<>();
        JSONArray showVodArray;
        JSONObject mediaDataObject;
        try {
            if (UserSession.getProductMedia(context) != null) {
                JSONObject mediaObject = new JSONObject(UserSession.getProductMedia(context));

                // getJSONObject throws when media is missing, so the method returns an empty list.
                mediaDataObject = mediaObject.getJSONObject("media");
                showVodArray = mediaDataObject.optJSONArray("show_vod");

                // A missing or empty show_vod array yields an empty list.
                if (showVodArray != null && showVodArray.length() > 0) {
                    for (int i = 0; i < showVodArray.length(); i++) {
                        JSONObject dataObject = showVodArray.getJSONObject(i);
                        ShowVOD showVOD = new ShowVOD();
                        showVOD.setMedia_type(dataObject.optString("media_type"));
                        showVOD.setChannel_prd_flag(dataObject.optString("channel_prd_flag"));
                        showVOD.setShow_prd_flag(dataObject.optString("show_prd_flag"));
                        showVOD.setSeason_prd_flag(dataObject.optString("season_prd_flag"));
                        showVOD.setMovie_prd_flag(dataObject.optString("movie_prd_flag"));
                        showVOD.setLive_flag(dataObject.optString("live_flag"));
                        showVOD.setVod_flag(dataObject.optString("vod_flag"));
                        showVOD.setCatchup_flag(dataObject.optString("catchup_flag"));
                        showVOD.setHasepg_flag(dataObject.optString("hasepg_flag"));
                        showVOD.setBus_show_id(dataObject.optString("bus_show_id"));
                        showVOD.setShow_language(dataObject.optString("show_language"));
                        showVOD.setShow_subtitle(dataObject.optString("show_subtitle"));
                        showVOD.setRev_aggregate(dataObject.optString("rev_aggregate"));
                        showVOD.setAd_rev_aggregate(dataObject.optString("ad_rev_aggregate"));
                        showVOD.setShow_name(dataObject.optString("show_name"));
                        showVOD.setShow_description(dataObject.optString("show_description"));
                        showVOD.setShow_create_date(dataObject.optString("show_create_date"));
                        showVOD.setHas_season(dataObject.optString("has_season"));
                        showVOD.setImg_4x3_sm(dataObject.optString("img_4x3_sm"));
                        showVOD.setImg_4x3_md(dataObject.optString("img_4x3_md"));
                        showVOD.setImg_4x3_lg(dataObject.optString("img_4x3_lg"));
                        showVOD.setImg_4x3_ms(dataObject.optString("img_4x3_ms"));
                        showVOD.setImg_16x9_sm(dataObject.optString("img_16x9_sm"));
                        showVOD.setImg_16x9_md(dataObject.optString("img_16x9_md"));
                        showVOD.setImg_16x9_lg(dataObject.optString("img_16x9_lg"));
                        showVOD.setImg_16x9_ms(dataObject.optString("img_16x9_ms"));

                        // The stream URLs are set only when their keys are present, so an absent
                        // key leaves whatever default ShowVOD holds instead of an empty string.
                        if (dataObject.has("url_hls")) {
                            showVOD.setUrl_hls(dataObject.optString("url_hls"));
                        }

                        if (dataObject.has("url_dash")) {
                            showVOD.setUrl_dash(dataObject.optString("url_dash"));
                        }

                        // Each show gets its own season list, which is empty when
                        // season_collection is missing or empty.
                        ArrayList<SeasonCollection> seasonCollectionArrayList = new ArrayList<>();
                        JSONArray seasonCollectionJsonArray = dataObject.optJSONArray("season_collection");

                        // Seasons are kept in the order they appear in the JSON array.
                        if (seasonCollectionJsonArray != null && seasonCollectionJsonArray.length() > 0) {
                            for (int j = 0; j < seasonCollectionJsonArray.length(); j++) {
                                JSONObject seasonObject = seasonCollectionJsonArray.getJSONObject(j);
                                SeasonCollection collectionModel = new SeasonCollection();
                                collectionModel.setSeason_id(seasonObject.optString("season_id"));
                                collectionModel.setHas_episodes(seasonObject.optString("has_episodes"));
                                collectionModel.setSeason_name(seasonObject.optString("season_name"));
                                collectionModel.setSeason_no(seasonObject.optString("season_no"));
                                collectionModel.setPublish_date(seasonObject.optString("publish_date"));
                                collectionModel.setCreate_date(seasonObject.optString("create_date"));
                                collectionModel.setLanguage(seasonObject.optString("language"));
                                collectionModel.setSubtitle(seasonObject.optString("subtitle"));

                                ArrayList<EpisodeCollection> episodeCollectionArrayList = new ArrayList<>();
                                // Episodes are read from the episodeCollection key of each season
                                // object.
                                JSONArray episodeCollectionJsonArray = seasonObject.optJSONArray("episodeCollection");

                                if (episodeCollectionJsonArray != null && episodeCollectionJsonArray.length() > 0) {
                                    for (int k = 0; k < episodeCollectionJsonArray.length(); k++) {
                                        JSONObject episodeObject = episodeCollectionJsonArray.getJSONObject(k);
                                        EpisodeCollection episodeCollectionModel = new EpisodeCollection();
                                        episodeCollectionModel.setEpisode_id(episodeObject.optString("episode_id"));
                                        episodeCollectionModel.setEpisode_name(episodeObject.optString("episode_name"));
                                        episodeCollectionModel.setEpisode_description(episodeObject.optString("episode_description"));
                                        episodeCollectionModel.setEpisode_base_img(episodeObject.optString("episode_base_img"));
                                        episodeCollectionModel.setEpisode_sequence(episodeObject.optString("episode_sequence"));
                                        episodeCollectionModel.setEpisode_dash_url(episodeObject.optString("episode_dash_url"));
                                        episodeCollectionModel.setEpisode_hls_url(episodeObject.optString("episode_hls_url"));
                                        episodeCollectionModel.setOriginal_air_date(episodeObject.optString("original_air_date"));
                                        episodeCollectionModel.setSeason_id(episodeObject.optString("season_id"));
                                        episodeCollectionModel.setLanguage(episodeObject.optString("language"));
                                        episodeCollectionModel.setSubtitle(episodeObject.optString("subtitle"));
                                        episodeCollectionModel.setImg_4x3_sm(episodeObject.optString("img_4x3_sm"));
                                        episodeCollectionModel.setImg_4x3_md(episodeObject.optString("img_4x3_md"));
                                        episodeCollectionModel.setImg_4x3_lg(episodeObject.optString("img_4x3_lg"));
                                        episodeCollectionModel.setImg_4x3_ms(episodeObject.optString("img_4x3_ms"));
                                        episodeCollectionModel.setImg_16x9_sm(episodeObject.optString("img_16x9_sm"));
                                        episodeCollectionModel.setImg_16x9_md(episodeObject.optString("img_16x9_md"));
                                        episodeCollectionModel.setImg_16x9_lg(episodeObject.optString("img_16x9_lg"));
                                        episodeCollectionModel.setImg_16x9_ms(episodeObject.optString("img_16x9_ms"));
                                        episodeCollectionModel.setEpisode_primary_genre(episodeObject.optString("episode_primary_genre"));
                                        episodeCollectionModel.setEpisode_secondary_genre(episodeObject.optString("episode_secondary_genre"));
                                        episodeCollectionArrayList.add(episodeCollectionModel);
                                    }
                                }
                                // The episode list is set even when it is empty, so a season's
                                // episode collection is never left unset here.
                                collectionModel.setEpisodeCollection(episodeCollectionArrayList);
                                seasonCollectionArrayList.add(collectionModel);
                            }
                        }
                        // As with seasons, every show gets a non-null season list.
                        showVOD.setSeasonCollection(seasonCollectionArrayList);
                        subscribedShowVOD.add(showVOD);
                    }
                }
            }

        } catch (JSONException e) {
            // A failure partway through keeps the shows added before it, and the show being built
            // when it fails is dropped.
            e.printStackTrace();
        }

        return subscribedShowVOD;
    }

    /**
     * Gets product details.
     *
     * @param context the context
     * @return the product details
     */
    public static ProductDetail getProductDetails(Context context) {
        // Returned in every case, so callers get a non-null object even when parsing fails.
        ProductDetail productDetail = new ProductDetail();

        try {

            // Reads the detail string that parseSubscriptionInfo stored at index 1 of the
            // subscription array.
            String response = UserSession.getProductDetail(context);
            JSONObject mainObject = new JSONObject(response);
            // optJSONObject gives null when product_detail is missing, and the next call then
            // throws. The catch returns the object with no fields set.
            JSONObject dataObject = mainObject.optJSONObject("product_detail");

            productDetail.setAvailableproduct_id(dataObject.optString("availableproduct_id"));
            productDetail.setCore_product_id(dataObject.optString("core_product_id"));
            productDetail.setProduct_name(dataObject.optString("product_name"));
            productDetail.setProduct_description(dataObject.optString("product_description"));
            productDetail.setProduct_start_date(dataObject.optString("product_start_date"));
            productDetail.setProduct_end_date(dataObject.optString("product_end_date"));
            productDetail.setTrial_flag(dataObject.optString("trial_flag"));
            productDetail.setSell_flag(dataObject.optString("sell_flag"));
            productDetail.setTrial_duration(dataObject.optString("trial_duration"));
            productDetail.setLiveStreamEnabled(dataObject.optString("liveStreamEnabled"));
            productDetail.setFreeLiveStreamEnabled(dataObject.optString("freeLiveStreamEnabled"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields set before a failure remain set, and the rest keep their defaults.
        return productDetail;
    }

    /**
     * Gets category node list.
     *
     * @param context the context
     * @return the category node list
     */
    public static ArrayList<CategoryNode> getCategoryNodeList(Context context) {
        // Reads the category_info array string stored by parseLoginDetails.
        String response = ServiceSession.getCategoryResponse(context);
        // Every top-level category entry is parsed, but only the first entry's first level is
        // returned.
        ArrayList<CategoryInfo> categoryInfoList = new ArrayList<>();
        CategoryInfo mainCategoryItem;
        CategoryLevels categoryLevelItem;
        JSONObject dataObject;

        try {
            // A missing or non-array stored response throws here, leaving the list empty.
            JSONArray categoryArray = new JSONArray(response);

            for (int i = 0; i < categoryArray.length(); i++) {
                dataObject = categoryArray.getJSONObject(i);

                mainCategoryItem = new CategoryInfo();
                // total_levels and timestamp are kept as strings exactly as optString returns
                // them.
                mainCategoryItem.setTotal_levels(dataObject.optString("total_levels"));
                mainCategoryItem.setTimestamp(dataObject.optString("timestamp"));

                ArrayList<CategoryLevels> categoryLevelsList = new ArrayList<>();
                JSONArray categoryLevels = dataObject.optJSONArray("category_levels");

                // When category_levels is absent, optJSONArray gives null and the length call
                // throws. The catch then ends parsing with earlier entries kept.
                if (categoryLevels.length() > 0) {
                    for (int j = 0; j < categoryLevels.length(); j++) {
                        JSONObject objectLevels = categoryLevels.getJSONObject(j);

                        categoryLevelItem = new CategoryLevels();
                        categoryLevelItem.setCurrent_level(objectLevels.optString("current_level"));
                        categoryLevelItem.setLevel_name(objectLevels.optString("level_name"));
                        // Each level's node list is parsed independently. A failure inside
                        // getLevelNodeList only shortens that level's list.
                        categoryLevelItem.setLevel_node_list(getLevelNodeList(objectLevels));
                        categoryLevelsList.add(categoryLevelItem);
                    }
                }
                // The levels list is set even when empty, so the size check on return never sees
                // an unset list.
                mainCategoryItem.setCategory_levels(categoryLevelsList);
                categoryInfoList.add(mainCategoryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no entry was parsed, for example when no category response was stored
        // or the first entry failed to parse, or when the first entry has no levels. Callers must
        // handle null as well as an empty list.
        return (categoryInfoList.size() > 0 && categoryInfoList.get(0).getCategory_levels().size() > 0 ?
                categoryInfoList.get(0).getCategory_levels().get(0).getLevel_node_list() : null);
    }

    /**
     * Parses level_node_list into CategoryNode objects. Any failure, including a missing array,
     * returns the nodes parsed so far.
     */
    private static ArrayList<CategoryNode> getLevelNodeList(JSONObject objectLevels) {
        ArrayList<CategoryNode> categoryNodeList = new ArrayList<>();
        try {

            // A missing key gives null, so the length call throws and the method returns an empty
            // list.
            JSONArray categoryNodeArray = objectLevels.optJSONArray("level_node_list");

            if (categoryNodeArray.length() > 0) {
                for (int k = 0; k < categoryNodeArray.length(); k++) {
                    JSONObject objectNode = categoryNodeArray.getJSONObject(k);

                    CategoryNode nodeItem = new CategoryNode();
                    nodeItem.setNode_name(objectNode.optString("node_name"));
                    nodeItem.setNode_desc(objectNode.optString("node_desc"));
                    nodeItem.setNode_parent(objectNode.optString("node_parent"));
                    // optInt gives 0 when node_sequence is missing or not numeric.
                    nodeItem.setNode_sequence(objectNode.optInt("node_sequence"));
                    // Each node's content list comes from getNodeContent, which also never returns
                    // null.
                    nodeItem.setNode_content(getNodeContent(objectNode));
                    categoryNodeList.add(nodeItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryNodeList;
    }

    /**
     * Parses node_content into NodeContent items. It returns an empty or partial list on failure
     * instead of null.
     */
    private static ArrayList<NodeContent> getNodeContent(JSONObject objectNode) {
        ArrayList<NodeContent> nodeContentList = new ArrayList<>();
        NodeContent nodeContentItem;

        try {
            // With no node_content array, the length call below throws and the catch returns an
            // empty list.
            JSONArray nodeContentArray = objectNode.optJSONArray("node_content");

            if (nodeContentArray.length() > 0) {
                for (int l = 0; l < nodeContentArray.length(); l++) {
                    JSONObject objectContent = nodeContentArray.getJSONObject(l);

                    nodeContentItem = new NodeContent();
                    nodeContentItem.setBus_content_id(objectContent.optString("bus_content_id"));
                    nodeContentItem.setContent_type(objectContent.optString("content_type"));
                    nodeContentItem.setCore_content_id(objectContent.optString("core_content_id"));
                    nodeContentItem.setCall_letter(objectContent.optString("call_letter"));
                    // Like node_sequence, a missing or non-numeric content_sequence becomes 0.
                    nodeContentItem.setContent_sequence(objectContent.optInt("content_sequence"));
                    nodeContentList.add(nodeContentItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodeContentList;
    }


    /**
     * Parse authentication info.
     *
     * @param context    the context
     * @param authObject the auth object
     */
    public static void parseAuthenticationInfo(Context context, final JSONObject authObject) {
        // With an auth object, the token and core consumer id are stored. Without one, basic
        // authentication is attempted instead.
        if (authObject != null) {
            try {
                // Stored through the application context, not the passed context. Missing headers
                // are stored as empty strings by optString.
                UserSession.setAuthToken(FightTVApplication.getAppContext(), authObject.optString("X-API-TOKEN"));
                UserSession.setCoreConsumerId(FightTVApplication.getAppContext(), authObject.optString("X-API-CONSUMER-ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the null case uses the passed context, which tryBasicAuthenticate receives.
            NetworkAuthCalls.tryBasicAuthenticate(context);
        }
    }

    /**
     * Show app compact alert dialog.
     *
     * @param context the context
     * @param message the message
     */
    public static void showAppCompactAlertDialog(final Context context, String message) {
        // Shows a modal dialog whose single button logs the user out and returns to the login
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setTitle(context.getString(R.string.app_name));
        // Both the message and the OK label go through LanguageParser, so the message argument is
        // a label key or text that it maps to the current language.
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, message));
        // Not cancelable, so back or an outside tap cannot dismiss it. The OK button is the only
        // way out, and it always logs out.
        builder.setCancelable(false);
        builder.setPositiveButton(
                LanguageParser.getLanguageSpecificLabel(context, context.getString(android.R.string.ok)),
                new DialogInterface.OnClickListener() {
                    // Logout steps run in order: cancel alarms, notify the server, clear the local
                    // session, then open the login screen.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Alarms are cancelled first, while the session data they may rely on
                        // still exists.
                        AppUtils.cancelAllAlarms(context);
                        // The server logout is started before the local session is cleared below.
                        NetworkAuthCalls.sessionLogout(context);

                        // Clears the locally stored user session, so later reads of UserSession
                        // see a logged-out state.
                        UserSession.logoutUser(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP removes activities above an existing LoginActivity in the
                        // task, so the login screen comes to the top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The For_Logout extra tells LoginActivity that it was opened because of a
                        // logout.
                        intent.putExtra("For_Logout", true);
                        context.startActivity(intent);

                        // Only MainActivity and LiveTVPlayerActivity are finished here. Any other
                        // context keeps its activity open under the login screen.
                        if (context instanceof MainActivity)
                            ((MainActivity) context).finish();
                        else if (context instanceof LiveTVPlayerActivity)
                            ((LiveTVPlayerActivity) context).finish();
                    }
                });

        // Needs a context that can show a window, such as an activity, because it is displayed at
        // once.
        builder.show();
    }


    /**
     * Gets registered devices list.
     *
     * @param response the response
     * @return the registered devices list
     */
    public static List<RegisteredDeviceModel> getRegisteredDevicesList(String response) {

        // Returns an empty list for a null or malformed response, or when data is missing or is
        // not an array.
        List<RegisteredDeviceModel> deviceModelList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // optJSONArray gives null when data is absent, and the length call below then
                // throws into the catch, leaving the list empty.
                JSONArray jsonArray = jsonObject.optJSONArray("data");

                // An empty data array produces an empty list without error.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        RegisteredDeviceModel model = new RegisteredDeviceModel();

                        // Each device's fields are copied as strings, with missing keys stored as
                        // empty strings.
                        model.setTrvs_cnsmr_session_assoc_id(dataObject.optString("trvs_cnsmr_session_assoc_id"));
                        model.setTrvs_platform_consumer_assoc_id(dataObject.optString("trvs_platform_consumer_assoc_id"));
                        model.setConsumer_id(dataObject.optString("consumer_id"));
                        model.setBus_id(dataObject.optString("bus_id"));
                        model.setGeo_id(dataObject.optString("geo_id"));
                        model.setDevice_id(dataObject.optString("device_id"));
                        model.setDevice_name(dataObject.optString("device_name"));
                        model.setDevice_model(dataObject.optString("device_model"));
                        model.setSession_start_time(dataObject.optString("session_start_time"));
                        model.setIp_address(dataObject.optString("ip_address"));
                        deviceModelList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModelList;
    }

}
