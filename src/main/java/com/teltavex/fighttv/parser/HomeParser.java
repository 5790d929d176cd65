/*
 * Turns JSON responses for the home screen into lists of models: promo components, RSS items,
 * recently watched entries, most popular episodes, original shows and recently added episodes. It
 * also converts some of those models into the ShowsData and EpisodeData shapes. Each parse method
 * creates its result list before a try block and fills it entry by entry. On any exception it
 * prints the stack trace and returns whatever was added so far, so callers get a possibly partial
 * list instead of an exception from the parsing loop. The methods are static and share no state.
 * The converters read nested detail objects that the matching parse methods always set on the
 * entries they add.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.home.CoreDetail;
import com.teltavex.fighttv.model.home.MostPopularShowDetail;
import com.teltavex.fighttv.model.home.MostPopularShows;
import com.teltavex.fighttv.model.home.OriginalShows;
import com.teltavex.fighttv.model.home.RecentlyAddedEpisode;
import com.teltavex.fighttv.model.home.RecentlyWatchedModel;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeCore;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.shows.CoreDetails;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.model.profile.CallToAction;
import com.teltavex.fighttv.model.profile.Captions;
import com.teltavex.fighttv.model.profile.Platform;
import com.teltavex.fighttv.model.profile.PromoComponentItem;
import com.teltavex.fighttv.model.profile.PromoMedia;
import com.teltavex.fighttv.model.rss.Category;
import com.teltavex.fighttv.model.rss.RssMainModel;
import com.teltavex.fighttv.utils.Validator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home Parser class use for get the parse object of home
 */

public class HomeParser {


    /**
     * method call for parse the Promotional Content  Data
     */

    public static ArrayList<PromoComponentItem> getPromotionalContent(Object jsonObject) {


        // Holds one PromoComponentItem per entry of the collection array. An item is added only
        // after all of its parts have parsed. An exception part-way through one entry therefore
        // drops that entry and every later one, while the entries finished earlier are still
        // returned.
        ArrayList<PromoComponentItem> allMedia = new ArrayList<>();

        try {
            JSONArray collectionDataArray;

            // The input may be the whole response object, whose array sits under collectionData,
            // or the array itself. Any other type fails the cast in the else branch; that
            // exception is caught and an empty list is returned.
            if (jsonObject instanceof JSONObject) {
                JSONObject result = (JSONObject) jsonObject;
                collectionDataArray = result.optJSONArray("collectionData");
            } else {
                collectionDataArray = (JSONArray) jsonObject;
            }

            // A missing collectionData key gives null here, and the method returns an empty list.
            if (collectionDataArray != null && collectionDataArray.length() > 0) {
                for (int co = 0; co < collectionDataArray.length(); co++) {
                    JSONObject collectionObject = collectionDataArray.getJSONObject(co);

                    PromoComponentItem promoComponentItem = new PromoComponentItem();

                    // optString returns an empty string for a missing key, so every text field set
                    // on the item is non-null. Flags such as is_enable, is_active and is_sticky
                    // are kept as strings and are not turned into booleans here.
                    promoComponentItem.setName(collectionObject.optString("name"));
                    promoComponentItem.setPromo_id(collectionObject.optString("promo_id"));
                    promoComponentItem.setDescription(collectionObject.optString("description"));
                    promoComponentItem.setStartDate(collectionObject.optString("startDate"));
                    promoComponentItem.setEndDate(collectionObject.optString("endDate"));
                    promoComponentItem.setKeywords(collectionObject.optString("keywords"));
                    promoComponentItem.setIs_enable(collectionObject.optString("is_enable"));
                    promoComponentItem.setCountryName(collectionObject.optString("countryName"));
                    promoComponentItem.setProductCategoryName(collectionObject.optString("productCategoryName"));
                    promoComponentItem.setProductcategoryContentName(collectionObject.optString("productcategoryContentName"));
                    promoComponentItem.setFacebookLink(collectionObject.optString("facebookLink"));
                    promoComponentItem.setTwitterLink(collectionObject.optString("twitterLink"));
                    promoComponentItem.setIs_active(collectionObject.optString("is_active"));
                    promoComponentItem.setIs_sticky(collectionObject.optString("is_sticky"));

                    //Images and videos are combined into one promo media list
                    //Images

                    JSONArray imageArray = collectionObject.optJSONArray("images");
                    // Each image or video entry yields two separate PromoMedia objects. One goes
                    // into its per-kind list (imagesArrayList or videosArrayList). The other goes
                    // into promoMediaArrayList, which mixes both kinds and is the only copy that
                    // gets a media type set.
                    ArrayList<PromoMedia> promoMediaArrayList = new ArrayList<>();
                    ArrayList<PromoMedia> imagesArrayList = new ArrayList<>();

                    // A collection with no images array adds no image entries, but its lists are
                    // still created and later set on the item as empty lists.
                    if (imageArray != null) {
                        for (int im = 0; im < imageArray.length(); im++) {

                            // getJSONObject throws if an element is not an object, which ends
                            // parsing through the outer catch like any other failure.
                            JSONObject dataObject = imageArray.getJSONObject(im);

                            PromoMedia imageItem = new PromoMedia();
                            imageItem.setUrl(dataObject.optString("url"));
                            imageItem.setTitle(dataObject.optString("title"));
                            imageItem.setDesc(dataObject.optString("desc"));
                            imageItem.setKeyword(dataObject.optString("keyword"));
                            imageItem.setCaption(dataObject.optString("caption"));
                            imageItem.setStartDate(dataObject.optString("startDate"));
                            imageItem.setEndDate(dataObject.optString("endDate"));
                            // optInt returns 0 when sequenceId is missing or not numeric, so such
                            // entries sort ahead of any positive sequence number.
                            imageItem.setSequenceId(dataObject.optInt("sequenceId"));
                            imageItem.setType(dataObject.optString("type"));

                            PromoMedia promoMediaItem = new PromoMedia();
                            promoMediaItem.setUrl(dataObject.optString("url"));
                            promoMediaItem.setTitle(dataObject.optString("title"));
                            promoMediaItem.setDesc(dataObject.optString("desc"));
                            promoMediaItem.setKeyword(dataObject.optString("keyword"));
                            promoMediaItem.setCaption(dataObject.optString("caption"));
                            promoMediaItem.setStartDate(dataObject.optString("startDate"));
                            promoMediaItem.setEndDate(dataObject.optString("endDate"));
                            promoMediaItem.setSequenceId(dataObject.optInt("sequenceId"));
                            promoMediaItem.setMediaType(Constants.MEDIA_IMAGE);
                            promoMediaItem.setType(dataObject.optString("type"));

                            //region Event
                            JSONArray eventDetail = dataObject.optJSONArray("eventDetails");
                            List<LiveEventModel> liveEventDetail = new ArrayList<>();
                            if (eventDetail != null) {
                                if (eventDetail.length() > 0) {
                                    for (int d = 0; d < eventDetail.length(); d++) {
                                        JSONObject eventDetailObject = eventDetail.getJSONObject(d);
                                        // Each eventDetails element is parsed by
                                        // LiveEventsParser.parseModel. The same list object is
                                        // then passed to both the combined copy and the image-only
                                        // copy.
                                        LiveEventModel liveEventModel = LiveEventsParser.parseModel(eventDetailObject, false);
                                        liveEventDetail.add(liveEventModel);
                                    }
                                }
                            }
                            promoMediaItem.setEventDetail(liveEventDetail);
                            imageItem.setEventDetail(liveEventDetail);
                            //endregion

                            //region Episode
                            JSONArray showDetails = dataObject.optJSONArray("showDetails");
                            List<ShowsData> showsDataList = new ArrayList<>();

                            // Gson maps the showDetails array onto ShowsData objects by field
                            // name. The TypeToken keeps the element type, which a plain List class
                            // would lose to erasure. When showDetails is absent, the empty list
                            // created above is what both copies receive.
                            Gson gson = new Gson();
                            Type token = new TypeToken<List<ShowsData>>() {
                            }.getType();
                            if (showDetails != null) {
                                // A showDetails element that does not fit ShowsData makes Gson
                                // throw, which the outer catch handles the same as any other
                                // failure.
                                showsDataList = gson.fromJson(showDetails.toString(), token);
                            }
                            promoMediaItem.setShowsDataList(showsDataList);
                            imageItem.setShowsDataList(showsDataList);
                            //endregion

                            imagesArrayList.add(imageItem);
                            promoMediaArrayList.add(promoMediaItem);
                        }
                    }
                    // Sorts ascending by sequenceId. Integer.compareTo avoids the overflow that
                    // subtracting two ints could hit. Collections.sort is stable, so entries with
                    // equal sequence numbers keep their response order.
                    Collections.sort(imagesArrayList, new Comparator<PromoMedia>() {
                        @Override
                        public int compare(PromoMedia streamPojo1, PromoMedia streamPojo2) {
                            return Integer.valueOf(streamPojo1.getSequenceId()).compareTo(Integer.valueOf(streamPojo2.getSequenceId()));
                        }
                    });

                    promoComponentItem.setImagesArrayList(imagesArrayList);


                    //Videos

                    ArrayList<PromoMedia> videosArrayList = new ArrayList<>();
                    // A collection with no videos array contributes no videos and gets an empty
                    // video list.
                    JSONArray videoArray = collectionObject.optJSONArray("videos");
                    if (videoArray != null) {

                        for (int v = 0; v < videoArray.length(); v++) {
                            JSONObject dataObject = videoArray.getJSONObject(v);

                            PromoMedia videoItem = new PromoMedia();
                            videoItem.setUrl(dataObject.optString("url"));
                            videoItem.setTitle(dataObject.optString("title"));
                            videoItem.setDesc(dataObject.optString("desc"));
                            videoItem.setKeyword(dataObject.optString("keyword"));
                            videoItem.setCaption(dataObject.optString("caption"));
                            videoItem.setStartDate(dataObject.optString("startDate"));
                            videoItem.setEndDate(dataObject.optString("endDate"));
                            videoItem.setSequenceId(dataObject.optInt("sequenceId"));
                            // The thumbnail is the url of the first associatedImages entry. If
                            // that array is missing, optJSONArray gives null and this call throws.
                            // If the array is empty, getJSONObject(0) throws a JSONException. In
                            // either case the outer catch ends parsing, so this promo item and all
                            // later ones are left out.
                            videoItem.setImageUrl(dataObject.optJSONArray("associatedImages").getJSONObject(0).optString("url"));

                            videosArrayList.add(videoItem);


                            PromoMedia promoMediaItem = new PromoMedia();

                            promoMediaItem.setUrl(dataObject.optString("url"));
                            promoMediaItem.setTitle(dataObject.optString("title"));
                            promoMediaItem.setDesc(dataObject.optString("desc"));
                            promoMediaItem.setKeyword(dataObject.optString("keyword"));
                            promoMediaItem.setCaption(dataObject.optString("caption"));
                            promoMediaItem.setStartDate(dataObject.optString("startDate"));
                            promoMediaItem.setEndDate(dataObject.optString("endDate"));
                            promoMediaItem.setImageUrl(dataObject.optJSONArray("associatedImages").getJSONObject(0).optString("url"));
                            promoMediaItem.setSequenceId(dataObject.optInt("sequenceId"));
                            promoMediaItem.setMediaType(Constants.MEDIA_VIDEO);
                            promoMediaItem.setType(dataObject.optString("type"));

                            // Videos are appended after all images. This matters for the stable
                            // sort below: an image and a video with the same sequenceId stay in
                            // image-first order.
                            promoMediaArrayList.add(promoMediaItem);

                        }
                    }
                    // Same ascending sequenceId order as the image list, applied to the video-only
                    // copies.
                    Collections.sort(videosArrayList, new Comparator<PromoMedia>() {
                        @Override
                        public int compare(PromoMedia streamPojo1, PromoMedia streamPojo2) {
                            return Integer.valueOf(streamPojo1.getSequenceId()).compareTo(Integer.valueOf(streamPojo2.getSequenceId()));
                        }
                    });
                    promoComponentItem.setVideosArrayList(videosArrayList);


                    // Sorts the mixed list. For example, images with sequenceId 2 and 1 and a
                    // video with sequenceId 1 are added as [image 2, image 1, video 1]. They end
                    // up as [image 1, video 1, image 2], because the stable sort keeps image 1
                    // before the video with the equal key.
                    Collections.sort(promoMediaArrayList, new Comparator<PromoMedia>() {
                        @Override
                        public int compare(PromoMedia streamPojo1, PromoMedia streamPojo2) {
                            return Integer.valueOf(streamPojo1.getSequenceId()).compareTo(Integer.valueOf(streamPojo2.getSequenceId()));
                        }
                    });
                    promoComponentItem.setPromoMediaArrayList(promoMediaArrayList);

                    ArrayList<Platform> platformArrayList = new ArrayList<>();

                    // Platform entries are copied field by field in array order. A missing
                    // platform array gives an empty list.
                    JSONArray platFormArray = collectionObject.optJSONArray("platform");

                    if (platFormArray != null) {

                        for (int p = 0; p < platFormArray.length(); p++) {
                            JSONObject dataObject = platFormArray.getJSONObject(p);

                            Platform platformItem = new Platform();

                            platformItem.setPlatform_name(dataObject.optString("platform_name"));
                            platformItem.setPlatform_id(dataObject.optString("platform_id"));
                            platformItem.setPromo_platform_id(dataObject.optString("promo_platform_id"));
                            platformItem.setPlatform_desc(dataObject.optString("platform_desc"));
                            platformItem.setIs_active(dataObject.optString("is_active"));
                            platformItem.setCreated_by(dataObject.optString("created_by"));
                            platformItem.setCreated_date(dataObject.optString("created_date"));
                            platformItem.setUpdated_by(dataObject.optString("updated_by"));
                            platformItem.setUpdated_date(dataObject.optString("updated_date"));

                            platformArrayList.add(platformItem);
                        }
                    }
                    promoComponentItem.setPlatformArrayList(platformArrayList);


                    ArrayList<Captions> captionsArrayList = new ArrayList<>();

                    // Caption objects become Captions items in array order. Unlike the media
                    // lists, no sorting is applied to them here.
                    JSONArray captionJsonArray = collectionObject.optJSONArray("captions");
                    if (captionJsonArray != null) {

                        for (int cp = 0; cp < captionJsonArray.length(); cp++) {
                            JSONObject dataObject = captionJsonArray.getJSONObject(cp);

                            Captions captionItem = new Captions();

                            captionItem.setCaption(dataObject.optString("caption"));
                            captionItem.setStartDate(dataObject.optString("startDate"));
                            captionItem.setEndDate(dataObject.optString("endDate "));
                            captionItem.setSequenceId(dataObject.optString("sequenceIdendDate"));

                            captionsArrayList.add(captionItem);
                        }
                    }
                    promoComponentItem.setCaptionsArrayList(captionsArrayList);

                    // The call-to-action is set only when a callToAction object is present.
                    // Otherwise the item keeps whatever value PromoComponentItem starts with.
                    JSONObject callActionObject = collectionObject.optJSONObject("callToAction");


                    if (callActionObject != null) {
                        CallToAction callToActionItem = new CallToAction();
                        callToActionItem.setTypeId(callActionObject.optString("typeId"));
                        callToActionItem.setHasCoupon(callActionObject.optString("hasCoupon"));
                        callToActionItem.setCouponCode(callActionObject.optString("couponCode"));
                        callToActionItem.setCaption(callActionObject.optString("caption"));
                        callToActionItem.setCouponId(callActionObject.optString("couponId"));
                        callToActionItem.setStartDate(callActionObject.optString("startDate"));
                        callToActionItem.setEndDate(callActionObject.optString("endDate"));
                        callToActionItem.setPhoneIn(callActionObject.optString("phoneIn"));
                        callToActionItem.setMicrositeUrl(callActionObject.optString("micrositeUrl"));
                        callToActionItem.setEmail(callActionObject.optString("email"));
                        callToActionItem.setFrequencyCap(callActionObject.optString("frequencyCap  "));
                        callToActionItem.setOverlayImageIngestionUrl(callActionObject.optString("overlayImageIngestionUrl"));
                        callToActionItem.setTwitterHandle(callActionObject.optString("twitterHandle"));
                        callToActionItem.setFacebookHandle(callActionObject.optString("facebookHandle"));

                        promoComponentItem.setCallToAction(callToActionItem);
                    }
                    // Reached only when every part of this collection entry parsed without an
                    // exception.
                    allMedia.add(promoComponentItem);
                }
            }
        } catch (Exception ex) {
            // The failure is only printed. The method still returns the items completed before it.
            ex.printStackTrace();
        }
        return allMedia;
    }

    /**
     * method call for parse the Rss Content  Data
     */
    public static List<RssMainModel> getRssFeeds(String response) {
        // Holds one RssMainModel per feed item. On any failure the items collected so far are
        // returned.
        List<RssMainModel> rssMainModelList = new ArrayList<>();
        try {
            // Expects an RSS feed expressed as JSON, with the items at rss, then channel, then
            // item.
            JSONObject jsonObject = new JSONObject(response);
            // If rss or channel is missing, optJSONObject returns null and the next call in the
            // chain throws. If item is missing, jsonArray is null and length() throws. The catch
            // turns each of these cases into an empty result.
            JSONArray jsonArray = jsonObject.optJSONObject("rss")
                    .optJSONObject("channel")
                    .optJSONArray("item");
            // An empty item array skips the loop and returns an empty list.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    RssMainModel rssMainModel = new RssMainModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    rssMainModel.setTitle(jsonObject1.optString("title"));
                    rssMainModel.setDescription(jsonObject1.optString("description"));
                    rssMainModel.setLink(jsonObject1.optString("link"));
                    rssMainModel.setPubDate(jsonObject1.optString("pubDate"));
                    // The image URL is taken from the HTML in the item's description by
                    // Validator.getImageUrlFromHtml, not from a separate field.
                    String imageUrl = Validator.getImageUrlFromHtml(jsonObject1.optString("description"));
                    rssMainModel.setImageUrl(imageUrl);

                    // optJSONArray gives null when category is absent or is a single object rather
                    // than an array. In that case the item gets an empty category list.
                    JSONArray categoryArray = jsonObject1.optJSONArray("category");
                    List<Category> categoryList = new ArrayList<>();
                    if (categoryArray != null) {
                        if (categoryArray.length() > 0) {
                            for (int c = 0; c < categoryArray.length(); c++) {
                                JSONObject categoryObject = categoryArray.getJSONObject(c);
                                Category category = new Category();
                                category.setContent(categoryObject.optString("content"));
                                categoryList.add(category);
                            }
                        }
                    }
                    rssMainModel.setCategory(categoryList);

                    rssMainModelList.add(rssMainModel);
                }
            }

        } catch (Exception ex) {
            // Only printed; the items parsed before the failure are returned.
            ex.printStackTrace();
        }
        return rssMainModelList;
    }

    /**
     * method call for parse the Recently Watched Data
     */
    public static List<RecentlyWatchedModel> getRecentlyWatchedList(
            Context context,
            String response,
            String youboraDataForRecentlyWatched
    ) {
        // Filled from the watched entries, then sorted, deduplicated by episode_id and capped at
        // ten.
        List<RecentlyWatchedModel> recentlyWatchedModelList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // response supplies the watched entries, and youboraDataForRecentlyWatched supplies
            // playback durations, both under a data key. If either string is not valid JSON, its
            // constructor throws before any entry is read, so the result is empty.
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            JSONObject youboraJSONObject = new JSONObject(youboraDataForRecentlyWatched);
            JSONArray youboraArray = youboraJSONObject.optJSONArray("data");

            // A missing data array in response gives an empty list, but only after both strings
            // have parsed.
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        RecentlyWatchedModel recentlyWatchedModel = new RecentlyWatchedModel();
                        // Defaults to "0" so an entry with no matching duration record still has a
                        // value.
                        recentlyWatchedModel.setDuration("0");
                        if (youboraArray != null && youboraArray.length() > 0) {
                            // Linear search per entry: the first duration record whose
                            // trivuscontentid equals the entry's episode_id, ignoring case,
                            // supplies durationseconds and ends the search. With n entries and m
                            // records this costs up to n times m comparisons. A match without
                            // durationseconds sets the duration to an empty string, replacing the
                            // default.
                            for (int s = 0; s < youboraArray.length(); s++) {
                                JSONObject youboraObject = youboraArray.getJSONObject(s);
                                if (jsonObject1.optString("episode_id").equalsIgnoreCase(youboraObject.optString("trivuscontentid"))) {
                                    recentlyWatchedModel.setDuration(youboraArray.getJSONObject(s).optString("durationseconds"));
                                    break;
                                }
                            }
                        }
                        recentlyWatchedModel.setTransaction_date(jsonObject1.optString("transaction_date"));
                        recentlyWatchedModel.setTrvs_cnsmr_activity_id(jsonObject1.optString("trvs_cnsmr_activity_id"));
                        recentlyWatchedModel.setConsumer_id(jsonObject1.optString("consumer_id"));
                        recentlyWatchedModel.setBus_id(jsonObject1.optString("bus_id"));
                        recentlyWatchedModel.setChannel_id(jsonObject1.optString("channel_id"));
                        recentlyWatchedModel.setShow_id(jsonObject1.optString("show_id"));
                        recentlyWatchedModel.setEpisode_id(jsonObject1.optString("episode_id"));
                        recentlyWatchedModel.setMedia_url(jsonObject1.optString("media_url"));
                        recentlyWatchedModel.setMedia_url_dash(jsonObject1.optString("media_url_dash"));
                        recentlyWatchedModel.setTransaction_type(jsonObject1.optString("transaction_type"));
                        recentlyWatchedModel.setMedia_image(jsonObject1.optString("media_image"));
                        recentlyWatchedModel.setMedia_title(jsonObject1.optString("media_title"));
                        recentlyWatchedModel.setTrvs_platform_code(jsonObject1.optString("trvs_platform_code"));
                        recentlyWatchedModel.setTrvs_country_code(jsonObject1.optString("trvs_country_code"));
                        recentlyWatchedModel.setDescription(jsonObject1.optString("description"));
                        recentlyWatchedModel.setShow_name(jsonObject1.optString("show_name"));
                        recentlyWatchedModel.setEvent_id(jsonObject1.optString("event_id"));
                        recentlyWatchedModel.setEvent_name(jsonObject1.optString("event_name"));
                        recentlyWatchedModel.setEpisode_name(jsonObject1.optString("episode_name"));

                        // Each entry is added whether or not a duration record matched.
                        recentlyWatchedModelList.add(recentlyWatchedModel);

                    }
                }
            }

        } catch (Exception p) {
            p.printStackTrace();
        }

        // Sorting runs outside the try, so a partial list from a failed parse is still ordered,
        // deduplicated and capped. reverseOrder flips the model's own compareTo, putting the
        // highest-ordered entries first.
        if (recentlyWatchedModelList.size() > 0) {
            Collections.sort(recentlyWatchedModelList, Collections.<RecentlyWatchedModel>reverseOrder());
        }

        // Deduplication runs after the sort, so for each episode_id the entry kept is the first
        // one in descending order. For example, 14 entries with 3 repeats leave 11 distinct
        // episodes, of which the first 10 are returned.
        recentlyWatchedModelList = removeDuplicate(recentlyWatchedModelList);
        if (recentlyWatchedModelList.size() > 10) {
            // subList returns a view of the list built by removeDuplicate. That backing list has
            // no other reference here.
            recentlyWatchedModelList = recentlyWatchedModelList.subList(0, 10);
        }

        return recentlyWatchedModelList;
    }

    /**
     * Two entries are duplicates when their episode_id matches, ignoring case. The result is a new
     * ArrayList holding the first entry of each episode_id, in the list's order. Entries from the
     * parser never have a null episode_id, because optString does not return null.
     */
    private static List<RecentlyWatchedModel> removeDuplicate(List<RecentlyWatchedModel> list) {
        // A TreeSet with CASE_INSENSITIVE_ORDER treats "EP7" and "ep7" as one key. add then
        // returns false for the second of them, and that entry is skipped.
        Set<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<RecentlyWatchedModel> result = new ArrayList<>();
        for (RecentlyWatchedModel model : list) {
            if (set.add(model.getEpisode_id())) {
                result.add(model);
            }
        }

        return result;
    }

    /**
     * method call for parse the Most Popular Shows Data
     */
    public static List<MostPopularShows> getMostPopularShows(Context context, String response) {
        // Holds one MostPopularShows per response entry that carries an episode detail.
        List<MostPopularShows> mostPopularShowsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Entries come from episodes.data. A missing episodes or data key leads to a
            // NullPointerException on the next call, which is caught, giving an empty list.
            JSONObject episodesJSONObject = jsonObject.optJSONObject("episodes");
            JSONArray jsonArray = episodesJSONObject.optJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    MostPopularShows mostPopularShows = new MostPopularShows();
                    mostPopularShows.setCollectionContentAssocId(jsonObject1.optString("collectionContentAssocId"));
                    mostPopularShows.setBusChannelId(jsonObject1.optString("busChannelId"));
                    mostPopularShows.setBusShowId(jsonObject1.optString("busShowId"));
                    mostPopularShows.setBusMovieId(jsonObject1.optString("busMovieId"));
                    mostPopularShows.setEpisodeId(jsonObject1.optString("episodeId"));
                    mostPopularShows.setBusSeasonId(jsonObject1.optString("busSeasonId"));
                    mostPopularShows.setGeographyId(jsonObject1.optString("geographyId"));
                    mostPopularShows.setPlatformId(jsonObject1.optString("platformId"));
                    mostPopularShows.setActiveFlag(jsonObject1.optString("activeFlag"));
                    mostPopularShows.setEntityType(jsonObject1.optString("entityType"));
                    // Read as an int. optInt yields 0 when the key is missing or not numeric.
                    mostPopularShows.setContentSequenceNumber(jsonObject1.optInt("contentSequenceNumber"));

                    // Only entries with an episodedetail object reach the add below. Others are
                    // dropped without any message.
                    JSONObject showDetailDataObject = jsonObject1.optJSONObject("episodedetail");
                    if (showDetailDataObject != null) {
                        MostPopularShowDetail mostPopularShowDetail = new MostPopularShowDetail();

                        mostPopularShowDetail.setBusEpisodeId(showDetailDataObject.optString("busEpisodeId"));
                        mostPopularShowDetail.setBusShowId(showDetailDataObject.optString("busShowId"));
                        mostPopularShowDetail.setShowId(showDetailDataObject.optString("showId"));
                        mostPopularShowDetail.setBusId(showDetailDataObject.optString("busId"));
                        mostPopularShowDetail.setGeoId(showDetailDataObject.optString("geoId"));
                        mostPopularShowDetail.setPlatformId(showDetailDataObject.optString("platformId"));
                        mostPopularShowDetail.setShowLanguage(showDetailDataObject.optString("showLanguage"));
                        mostPopularShowDetail.setShowSubtitle(showDetailDataObject.optString("showSubtitle"));
                        mostPopularShowDetail.setActiveFlag(showDetailDataObject.optString("activeFlag"));
                        mostPopularShowDetail.setSuspendedStatus(showDetailDataObject.optString("suspendedStatus"));
                        mostPopularShowDetail.setSuspendedDate(showDetailDataObject.optString("suspendedDate"));
                        mostPopularShowDetail.setShowSubscriptionRevAggregate(showDetailDataObject.optString("showSubscriptionRevAggregate"));
                        mostPopularShowDetail.setShowAdRevAggregate(showDetailDataObject.optString("showAdRevAggregate"));
                        mostPopularShowDetail.setDashUrl(showDetailDataObject.optString("dashUrl"));
                        mostPopularShowDetail.setHlsUrl(showDetailDataObject.optString("hlsUrl"));

                        // coreDetails is not null-checked. If it is missing, the first optString
                        // call below throws and parsing stops, returning the shows added before
                        // this entry.
                        JSONObject coreDetailDataObject = showDetailDataObject.optJSONObject("coreDetails");

                        CoreDetail coreDetail = new CoreDetail();
                        // Episode-level keys are stored in the show-named CoreDetail fields:
                        // showId holds episodeId, showName holds episodeName, and showDescription
                        // holds episodeDescription. getEpisodeDataListFromMostPopular and
                        // getEpisodeCoreFromMostPopular read them back from these fields.
                        coreDetail.setShowId(coreDetailDataObject.optString("episodeId"));
                        coreDetail.setShowName(coreDetailDataObject.optString("episodeName"));
                        coreDetail.setHasSeason(coreDetailDataObject.optString("hasSeason"));
                        coreDetail.setShowDescription(coreDetailDataObject.optString("episodeDescription"));
                        coreDetail.setShowGenre(coreDetailDataObject.optString("showGenre"));
                        coreDetail.setShowLanguage(coreDetailDataObject.optString("showLanguage"));
                        // coreBusId fills coreShowId here and bus_id further down, so both fields
                        // carry the same value.
                        coreDetail.setCoreShowId(coreDetailDataObject.optString("coreBusId"));
                        coreDetail.setSrcId(coreDetailDataObject.optString("srcId"));
                        coreDetail.setSource(coreDetailDataObject.optString("source"));
                        coreDetail.setCategory(coreDetailDataObject.optString("category"));
                        coreDetail.setShowShortDescription(coreDetailDataObject.optString("episodeShortDescription"));
                        coreDetail.setShowSecondaryGenre(coreDetailDataObject.optString("episodeSecondaryGenre"));
                        coreDetail.setDuration(coreDetailDataObject.optString("duration"));
                        coreDetail.setHlsUrl(coreDetailDataObject.optString("hlsUrl"));
                        coreDetail.setDashUrl(coreDetailDataObject.optString("episodeDashUrl"));
                        coreDetail.setHlsUrlLive(coreDetailDataObject.optString("hlsUrlLive"));
                        coreDetail.setHlsUrlPlayback(coreDetailDataObject.optString("hlsUrlPlayback"));
                        coreDetail.setHlsUrlTrailer(coreDetailDataObject.optString("hlsUrlTrailer"));
                        coreDetail.setDashUrlLive(coreDetailDataObject.optString("dashUrlLive"));
                        coreDetail.setDashUrlPlayback(coreDetailDataObject.optString("dashUrlPlayback"));
                        coreDetail.setDashUrlTrailer(coreDetailDataObject.optString("dashUrlTrailer"));
                        coreDetail.setBus_id(coreDetailDataObject.optString("coreBusId"));
                        coreDetail.setCreatedDate(coreDetailDataObject.optString("createdDate"));
                        coreDetail.setPublishDate(coreDetailDataObject.optString("publishDate"));
                        coreDetail.setTmsSeriesId(coreDetailDataObject.optString("tmsSeriesId"));
                        coreDetail.setReleaseDate(coreDetailDataObject.optString("releaseDate"));
                        coreDetail.setReleaseYear(coreDetailDataObject.optString("releaseYear"));
                        coreDetail.setKeywords(coreDetailDataObject.optString("keywords"));
                        coreDetail.setIsFinished(coreDetailDataObject.optString("isFinished"));
                        coreDetail.setIsOriginal(coreDetailDataObject.optString("isOriginal"));
                        coreDetail.setEpisodeCount(coreDetailDataObject.optString("episodeCount"));
                        coreDetail.setSeasonCount(coreDetailDataObject.optString("seasonCount"));
                        coreDetail.setTrailerUrl(coreDetailDataObject.optString("trailerUrl"));
                        coreDetail.setImg_2x3_md(coreDetailDataObject.optString("img_2x3_md"));
                        coreDetail.setImg_4x3_sm(coreDetailDataObject.optString("img_4x3_sm"));
                        coreDetail.setImg_4x3_md(coreDetailDataObject.optString("img_4x3_md"));
                        coreDetail.setImg_4x3_lg(coreDetailDataObject.optString("img_4x3_lg"));
                        coreDetail.setImg_4x3_ms(coreDetailDataObject.optString("img_4x3_ms"));
                        coreDetail.setImg_16x9_sm(coreDetailDataObject.optString("img_16x9_sm"));
                        coreDetail.setImg_16x9_md(coreDetailDataObject.optString("img_16x9_md"));
                        coreDetail.setImg_16x9_lg(coreDetailDataObject.optString("img_16x9_lg"));
                        coreDetail.setImg_16x9_ms(coreDetailDataObject.optString("img_16x9_ms"));
                        coreDetail.setActiveFlag(coreDetailDataObject.optString("activeFlag"));
                        coreDetail.setEpisodeShowName(coreDetailDataObject.optString("episodeShowName"));

                        mostPopularShowDetail.setCoreDetail(coreDetail);

                        mostPopularShows.setMostPopularShowDetail(mostPopularShowDetail);

                        // Adding here, inside the null check, is what guarantees that every listed
                        // show has both a detail and a core detail.
                        mostPopularShowsList.add(mostPopularShows);

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Ordered by the natural ordering of MostPopularShows, including a partial list left by an
        // exception.
        if (mostPopularShowsList.size() > 0) {
            Collections.sort(mostPopularShowsList);
        }

        return mostPopularShowsList;
    }

    /**
     * method call for parse the Home Original Shows Data
     */
    public static List<OriginalShows> getHomeOriginalShows(String response) {
        // Holds one OriginalShows per entry of the data array.
        List<OriginalShows> originalShowsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing data array yields an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        OriginalShows originalShows = new OriginalShows();
                        originalShows.setBusShowId(jsonObject1.optString("busShowId"));
                        originalShows.setShowId(jsonObject1.optString("showId"));
                        originalShows.setBusId(jsonObject1.optString("busId"));
                        originalShows.setGeoId(jsonObject1.optString("geoId"));
                        originalShows.setPlatformId(jsonObject1.optString("platformId"));
                        originalShows.setShowLanguage(jsonObject1.optString("showLanguage"));
                        originalShows.setShowSubtitle(jsonObject1.optString("showSubtitle"));
                        originalShows.setActiveFlag(jsonObject1.optString("activeFlag"));
                        originalShows.setSuspendedStatus(jsonObject1.optString("suspendedStatus"));
                        originalShows.setSuspendedDate(jsonObject1.optString("suspendedDate"));
                        originalShows.setShowSubscriptionRevAggregate(jsonObject1.optString("showSubscriptionRevAggregate"));
                        originalShows.setShowAdRevAggregate(jsonObject1.optString("showAdRevAggregate"));
                        originalShows.setDashUrl(jsonObject1.optString("dashUrl"));
                        originalShows.setHlsUrl(jsonObject1.optString("hlsUrl"));
                        originalShows.setGeoName(jsonObject1.optString("geoName"));
                        originalShows.setPlatformName(jsonObject1.optString("platformName"));

                        // coreDetails is not null-checked. An entry without it makes optString
                        // throw, and the returned list holds only the shows before that entry.
                        JSONObject coreDetailDataObject = jsonObject1.optJSONObject("coreDetails");

                        CoreDetail coreDetail = new CoreDetail();
                        // Here each show-level key fills the field of the same name.
                        // getMostPopularShows, by contrast, fills these fields from episode keys.
                        coreDetail.setShowId(coreDetailDataObject.optString("showId"));
                        coreDetail.setShowName(coreDetailDataObject.optString("showName"));
                        coreDetail.setHasSeason(coreDetailDataObject.optString("hasSeason"));
                        coreDetail.setShowDescription(coreDetailDataObject.optString("showDescription"));
                        coreDetail.setShowGenre(coreDetailDataObject.optString("showGenre"));
                        coreDetail.setShowLanguage(coreDetailDataObject.optString("showLanguage"));
                        coreDetail.setCoreShowId(coreDetailDataObject.optString("coreShowId"));
                        coreDetail.setSrcId(coreDetailDataObject.optString("srcId"));
                        coreDetail.setSource(coreDetailDataObject.optString("source"));
                        coreDetail.setCategory(coreDetailDataObject.optString("category"));
                        coreDetail.setShowShortDescription(coreDetailDataObject.optString("showShortDescription"));
                        coreDetail.setShowSecondaryGenre(coreDetailDataObject.optString("showSecondaryGenre"));
                        coreDetail.setDuration(coreDetailDataObject.optString("duration"));
                        coreDetail.setHlsUrl(coreDetailDataObject.optString("hlsUrl"));
                        coreDetail.setDashUrl(coreDetailDataObject.optString("dashUrl"));
                        coreDetail.setHlsUrlLive(coreDetailDataObject.optString("hlsUrlLive"));
                        coreDetail.setHlsUrlPlayback(coreDetailDataObject.optString("hlsUrlPlayback"));
                        coreDetail.setHlsUrlTrailer(coreDetailDataObject.optString("hlsUrlTrailer"));
                        coreDetail.setDashUrlLive(coreDetailDataObject.optString("dashUrlLive"));
                        coreDetail.setDashUrlPlayback(coreDetailDataObject.optString("dashUrlPlayback"));
                        coreDetail.setDashUrlTrailer(coreDetailDataObject.optString("dashUrlTrailer"));
                        coreDetail.setBus_id(coreDetailDataObject.optString("bus_id"));
                        coreDetail.setCreatedDate(coreDetailDataObject.optString("createdDate"));
                        coreDetail.setPublishDate(coreDetailDataObject.optString("publishDate"));
                        coreDetail.setTmsSeriesId(coreDetailDataObject.optString("tmsSeriesId"));
                        coreDetail.setReleaseDate(coreDetailDataObject.optString("releaseDate"));
                        coreDetail.setReleaseYear(coreDetailDataObject.optString("releaseYear"));
                        coreDetail.setKeywords(coreDetailDataObject.optString("keywords"));
                        coreDetail.setIsFinished(coreDetailDataObject.optString("isFinished"));
                        coreDetail.setIsOriginal(coreDetailDataObject.optString("isOriginal"));
                        coreDetail.setEpisodeCount(coreDetailDataObject.optString("episodeCount"));
                        coreDetail.setSeasonCount(coreDetailDataObject.optString("seasonCount"));
                        coreDetail.setTrailerUrl(coreDetailDataObject.optString("trailerUrl"));
                        coreDetail.setImg_2x3_md(coreDetailDataObject.optString("img_2x3_md"));
                        coreDetail.setImg_4x3_sm(coreDetailDataObject.optString("img_4x3_sm"));
                        coreDetail.setImg_4x3_md(coreDetailDataObject.optString("img_4x3_md"));
                        coreDetail.setImg_4x3_lg(coreDetailDataObject.optString("img_4x3_lg"));
                        coreDetail.setImg_4x3_ms(coreDetailDataObject.optString("img_4x3_ms"));
                        coreDetail.setImg_16x9_sm(coreDetailDataObject.optString("img_16x9_sm"));
                        coreDetail.setImg_16x9_md(coreDetailDataObject.optString("img_16x9_md"));
                        coreDetail.setImg_16x9_lg(coreDetailDataObject.optString("img_16x9_lg"));
                        coreDetail.setImg_16x9_ms(coreDetailDataObject.optString("img_16x9_ms"));
                        coreDetail.setActiveFlag(coreDetailDataObject.optString("activeFlag"));

                        originalShows.setCoreDetail(coreDetail);

                        // Every added show has its CoreDetail set, which
                        // getShowDataFromHomeOriginal depends on.
                        originalShowsList.add(originalShows);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // No sort is applied; the list keeps the response's order.
        return originalShowsList;
    }

    /**
     * method call for parse the Home Original Shows converted  Data
     */
    public static ShowsData getShowDataFromHomeOriginal(OriginalShows originalShows) {
        // Builds a ShowsData, with a nested CoreDetails, from an OriginalShows and its CoreDetail.
        // getCoreDetail() is called for every nested field, so it must be non-null.
        // getHomeOriginalShows always sets it.
        ShowsData showsDataModel = new ShowsData();

        showsDataModel.setBusShowId(originalShows.getBusShowId());
        showsDataModel.setActiveFlag(originalShows.getActiveFlag());
        showsDataModel.setShowId(originalShows.getShowId());

        // CoreDetail names image fields with underscores, while CoreDetails uses camel-case
        // setters. Each image line below maps one size across.
        CoreDetails coreDetail = new CoreDetails();
        coreDetail.setActiveFlag(originalShows.getCoreDetail().getActiveFlag());
        coreDetail.setShowId(originalShows.getCoreDetail().getShowId());
        coreDetail.setShowName(originalShows.getCoreDetail().getShowName());
        coreDetail.setHasSeason(originalShows.getCoreDetail().getHasSeason());
        coreDetail.setShowDescription(originalShows.getCoreDetail().getShowDescription());
        coreDetail.setShowGenre(originalShows.getCoreDetail().getShowGenre());
        coreDetail.setShowLanguage(originalShows.getCoreDetail().getShowLanguage());
        coreDetail.setCoreShowId(originalShows.getCoreDetail().getCoreShowId());
        coreDetail.setSrcId(originalShows.getCoreDetail().getSrcId());
        coreDetail.setSource(originalShows.getCoreDetail().getSource());
        coreDetail.setCategory(originalShows.getCoreDetail().getCategory());
        coreDetail.setShowShortDescription(originalShows.getCoreDetail().getShowShortDescription());
        coreDetail.setShowSecondaryGenre(originalShows.getCoreDetail().getShowSecondaryGenre());
        coreDetail.setDuration(originalShows.getCoreDetail().getDuration());
        coreDetail.setHlsUrl(originalShows.getCoreDetail().getHlsUrl());
        coreDetail.setDashUrl(originalShows.getCoreDetail().getDashUrl());
        coreDetail.setCreatedDate(originalShows.getCoreDetail().getCreatedDate());
        coreDetail.setPublishDate(originalShows.getCoreDetail().getPublishDate());
        coreDetail.setTmsSeriesId(originalShows.getCoreDetail().getTmsSeriesId());
        coreDetail.setReleaseDate(originalShows.getCoreDetail().getReleaseDate());
        coreDetail.setReleaseYear(originalShows.getCoreDetail().getReleaseYear());
        coreDetail.setKeywords(originalShows.getCoreDetail().getKeywords());
        coreDetail.setIsFinished(originalShows.getCoreDetail().getIsFinished());
        coreDetail.setEpisodeCount(originalShows.getCoreDetail().getEpisodeCount());
        coreDetail.setSeasonCount(originalShows.getCoreDetail().getSeasonCount());
        coreDetail.setTrailerUrl(originalShows.getCoreDetail().getTrailerUrl());
        coreDetail.setImg2x3Md(originalShows.getCoreDetail().getImg_2x3_md());
        coreDetail.setImg4x3Lg(originalShows.getCoreDetail().getImg_4x3_lg());
        coreDetail.setImg4x3Md(originalShows.getCoreDetail().getImg_4x3_md());
        coreDetail.setImg4x3Ms(originalShows.getCoreDetail().getImg_4x3_ms());
        coreDetail.setImg16x9Lg(originalShows.getCoreDetail().getImg_16x9_lg());
        coreDetail.setImg4x3Sm(originalShows.getCoreDetail().getImg_4x3_sm());
        coreDetail.setImg16x9Md(originalShows.getCoreDetail().getImg_16x9_md());
        coreDetail.setImg4x3Lg(originalShows.getCoreDetail().getImg_4x3_lg());
        coreDetail.setImg16x9Ms(originalShows.getCoreDetail().getImg_16x9_ms());
        coreDetail.setActiveFlag(originalShows.getCoreDetail().getActiveFlag());

        showsDataModel.setCoreDetails(coreDetail);

        // The remaining top-level fields are copied after the nested CoreDetails is attached.
        showsDataModel.setBusId(originalShows.getBusId());
        showsDataModel.setDashUrl(originalShows.getDashUrl());
        showsDataModel.setGeoId(originalShows.getGeoId());
        showsDataModel.setGeoName(originalShows.getGeoName());
        showsDataModel.setHlsUrl(originalShows.getHlsUrl());
        showsDataModel.setPlatformId(originalShows.getPlatformId());
        showsDataModel.setPlatformName(originalShows.getPlatformName());
        showsDataModel.setShowAdRevAggregate(originalShows.getShowAdRevAggregate());
        showsDataModel.setShowLanguage(originalShows.getShowLanguage());
        showsDataModel.setShowSubtitle(originalShows.getShowSubtitle());
        showsDataModel.setSuspendedStatus(originalShows.getSuspendedStatus());
        showsDataModel.setSuspendedDate(originalShows.getSuspendedDate());

        return showsDataModel;
    }

    /**
     * method call for parse the Recently Added Episode Data
     */
    public static List<RecentlyAddedEpisode> getRecentlyAddedEpisode(Context context, String response) {
        // Holds one RecentlyAddedEpisode per response entry that carries an episode detail.
        List<RecentlyAddedEpisode> recentlyAddedEpisodeList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(response);
            // Both episodes and data are null-checked, so a response without them returns an empty
            // list without going through the catch.
            JSONObject episodesJSONObject = jsonObject.optJSONObject("episodes");
            if (episodesJSONObject != null) {
                JSONArray jsonArray = episodesJSONObject.optJSONArray("data");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            RecentlyAddedEpisode recentlyAddedEpisode = new RecentlyAddedEpisode();
                            recentlyAddedEpisode.setCollectionContentAssocId(jsonObject1.optString("collectionContentAssocId"));
                            recentlyAddedEpisode.setBusChannelId(jsonObject1.optString("busChannelId"));
                            recentlyAddedEpisode.setBusShowId(jsonObject1.optString("busShowId"));
                            recentlyAddedEpisode.setBusMovieId(jsonObject1.optString("busMovieId"));
                            recentlyAddedEpisode.setEpisodeId(jsonObject1.optString("episodeId"));
                            recentlyAddedEpisode.setBusSeasonId(jsonObject1.optString("busSeasonId"));
                            recentlyAddedEpisode.setGeographyId(jsonObject1.optString("geographyId"));
                            recentlyAddedEpisode.setPlatformId(jsonObject1.optString("platformId"));
                            recentlyAddedEpisode.setActiveFlag(jsonObject1.optString("activeFlag"));
                            recentlyAddedEpisode.setEntityType(jsonObject1.optString("entityType"));
                            // Unlike in getMostPopularShows, the sequence number is kept as a
                            // string.
                            recentlyAddedEpisode.setContentSequenceNumber(jsonObject1.optString("contentSequenceNumber"));

                            EpisodeData episodeDataModel = new EpisodeData();
                            // Entries without episodedetail are skipped, because the add to the
                            // list happens inside this block. An EpisodeData is still created for
                            // them but then discarded.
                            JSONObject episodeDataObject = jsonObject1.optJSONObject("episodedetail");
                            if (episodeDataObject != null) {
                                episodeDataModel.setBusEpisodeId(episodeDataObject.optString("busEpisodeId"));
                                episodeDataModel.setEpisodeId(episodeDataObject.optString("episodeId"));
                                episodeDataModel.setBusId(episodeDataObject.optString("busId"));
                                episodeDataModel.setGeoId(episodeDataObject.optString("geoId"));
                                episodeDataModel.setPlatformId(episodeDataObject.optString("platformId"));
                                episodeDataModel.setLanguage(episodeDataObject.optString("language"));
                                episodeDataModel.setSubtitle(episodeDataObject.optString("subtitle"));


                                EpisodeCore episodeCoreModel = new EpisodeCore();
                                // coreDetails is not null-checked. If it is absent, the next line
                                // throws, and the entries collected so far are returned after
                                // sorting.
                                JSONObject episodeCoreDataObject = episodeDataObject.optJSONObject("coreDetails");
                                episodeCoreModel.setEpisodeId(episodeCoreDataObject.optString("episodeId"));
                                episodeCoreModel.setEpisodeName(episodeCoreDataObject.optString("episodeName"));
                                episodeCoreModel.setEpisodeDescription(episodeCoreDataObject.optString("episodeDescription"));
                                episodeCoreModel.setEpisodeShortDescription(episodeCoreDataObject.optString("episodeShortDescription"));
                                episodeCoreModel.setEpisodePrimaryGenre(episodeCoreDataObject.optString("episodePrimaryGenre"));
                                episodeCoreModel.setEpisodeSecondaryGenre(episodeCoreDataObject.optString("episodeSecondaryGenre"));
                                episodeCoreModel.setEpisodeSequence(episodeCoreDataObject.optString("episodeSequence"));
                                episodeCoreModel.setEpisodeDashUrl(episodeCoreDataObject.optString("episodeDashUrl"));
                                episodeCoreModel.setEpisodeHlsUrl(episodeCoreDataObject.optString("episodeHlsUrl"));
                                episodeCoreModel.setSeasonId(episodeCoreDataObject.optString("seasonId"));
                                episodeCoreModel.setOriginalAirDate(episodeCoreDataObject.optString("originalAirDate"));

                                episodeCoreModel.setImg4x3Sm(episodeCoreDataObject.optString("img_4x3_sm"));
                                episodeCoreModel.setImg4x3Md(episodeCoreDataObject.optString("img_4x3_md"));
                                episodeCoreModel.setImg4x3Lg(episodeCoreDataObject.optString("img_4x3_lg"));
                                episodeCoreModel.setImg4x3Ms(episodeCoreDataObject.optString("img_4x3_ms"));
                                episodeCoreModel.setImg16x9Sm(episodeCoreDataObject.optString("img_16x9_sm"));
                                episodeCoreModel.setImg16x9Md(episodeCoreDataObject.optString("img_16x9_md"));
                                episodeCoreModel.setImg16x9Lg(episodeCoreDataObject.optString("img_16x9_lg"));
                                episodeCoreModel.setImg16x9Ms(episodeCoreDataObject.optString("img_16x9_ms"));

                                // These setters run after the ones above and replace their values:
                                // episodePrimaryGenre ends up with the episodeGenre key and
                                // seasonId with seasonNo. optString returns an empty string for a
                                // missing key, so the replacement happens even when those keys are
                                // absent.
                                episodeCoreModel.setEpisodePrimaryGenre(episodeCoreDataObject.optString("episodeGenre"));
                                episodeCoreModel.setSeasonId(episodeCoreDataObject.optString("seasonNo"));
                                episodeCoreModel.setEpisodeShowName(episodeCoreDataObject.optString("episodeShowName"));

                                episodeDataModel.setEpisodeCore(episodeCoreModel);

                                recentlyAddedEpisode.setEpisodeData(episodeDataModel);

                                // Every added entry has both an EpisodeData and its EpisodeCore
                                // set, which getEpisodeDataListFromEpisode relies on.
                                recentlyAddedEpisodeList.add(recentlyAddedEpisode);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Ordered by the natural ordering of RecentlyAddedEpisode, including a partial list left
        // by an exception.
        if (recentlyAddedEpisodeList.size() > 0) {
            Collections.sort(recentlyAddedEpisodeList);
        }

        return recentlyAddedEpisodeList;
    }


    /**
     * method call for parse the Most Popular converted  Data to EpisodeData
     */
    public static List<EpisodeData> getEpisodeDataListFromMostPopular(List<MostPopularShows> mostPopularShowsList) {
        // Each MostPopularShows needs a non-null detail and core detail. getMostPopularShows only
        // adds entries that have both. An empty input gives an empty list.
        List<EpisodeData> episodeDataList = new ArrayList<>();
        for (int i = 0; i < mostPopularShowsList.size(); i++) {
            EpisodeData episodeDataModel = new EpisodeData();
            // getMostPopularShows stored episodeId in showId and coreBusId in coreShowId and
            // bus_id. So episodeId here is the response's episode id, and both busEpisodeId and
            // busId are its coreBusId.
            episodeDataModel.setEpisodeId(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getShowId());
            episodeDataModel.setBusEpisodeId(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getCoreShowId());
            episodeDataModel.setBusId(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getBus_id());
            episodeDataModel.setGeoId(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getSrcId());
            episodeDataModel.setLanguage(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getShowLanguage());
            episodeDataModel.setPlatformId(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getKeywords());
            episodeDataModel.setSubtitle(mostPopularShowsList.get(i).getMostPopularShowDetail().getCoreDetail().getCategory());

            // The nested core is rebuilt from the same detail by the helper below.
            episodeDataModel.setEpisodeCore(getEpisodeCoreFromMostPopular(mostPopularShowsList.get(i).getMostPopularShowDetail()));

            episodeDataList.add(episodeDataModel);
        }

        return episodeDataList;
    }

    /**
     * Builds the EpisodeCore for one most-popular entry from its CoreDetail, following the field
     * mapping of getMostPopularShows. showName holds the response's episodeName, so it fills both
     * episodeName and episodeTitle. dashUrl holds episodeDashUrl. The base image is the 2x3 medium
     * image.
     */
    private static EpisodeCore getEpisodeCoreFromMostPopular(MostPopularShowDetail mostPopularShowDetail) {
        EpisodeCore episodeCore = new EpisodeCore();

        episodeCore.setEpisodeDashUrl(mostPopularShowDetail.getCoreDetail().getDashUrl());
        episodeCore.setEpisodeBaseImg(mostPopularShowDetail.getCoreDetail().getImg_2x3_md());
        episodeCore.setEpisodeDescription(mostPopularShowDetail.getCoreDetail().getShowDescription());
        episodeCore.setEpisodeId(mostPopularShowDetail.getCoreDetail().getShowId());
        episodeCore.setEpisodeName(mostPopularShowDetail.getCoreDetail().getShowName());
        episodeCore.setEpisodeHlsUrl(mostPopularShowDetail.getCoreDetail().getHlsUrl());
        episodeCore.setEpisodePrimaryGenre(mostPopularShowDetail.getCoreDetail().getEpisodeShowName());
        episodeCore.setEpisodeSecondaryGenre(mostPopularShowDetail.getCoreDetail().getShowSecondaryGenre());
        episodeCore.setEpisodeSequence(mostPopularShowDetail.getCoreDetail().getEpisodeCount());
        episodeCore.setEpisodeShortDescription(mostPopularShowDetail.getCoreDetail().getShowShortDescription());
        episodeCore.setEpisodeShowName(mostPopularShowDetail.getCoreDetail().getEpisodeShowName());
        episodeCore.setEpisodeTitle(mostPopularShowDetail.getCoreDetail().getShowName());
        episodeCore.setSeasonId(mostPopularShowDetail.getCoreDetail().getSeasonCount());
        episodeCore.setOriginalAirDate(mostPopularShowDetail.getCoreDetail().getCreatedDate());
        episodeCore.setImg16x9Sm(mostPopularShowDetail.getCoreDetail().getImg_16x9_sm());
        episodeCore.setImg16x9Ms(mostPopularShowDetail.getCoreDetail().getImg_16x9_ms());
        episodeCore.setImg16x9Md(mostPopularShowDetail.getCoreDetail().getImg_16x9_md());
        episodeCore.setImg16x9Lg(mostPopularShowDetail.getCoreDetail().getImg_16x9_lg());
        episodeCore.setImg4x3Sm(mostPopularShowDetail.getCoreDetail().getImg_4x3_sm());
        episodeCore.setImg4x3Ms(mostPopularShowDetail.getCoreDetail().getImg_4x3_ms());
        episodeCore.setImg4x3Md(mostPopularShowDetail.getCoreDetail().getImg_4x3_md());
        episodeCore.setImg4x3Lg(mostPopularShowDetail.getCoreDetail().getImg_4x3_lg());


        return episodeCore;
    }

    /**
     * method call for parse the Episode Data  converted  Data to EpisodeData
     */
    public static List<EpisodeData> getEpisodeDataListFromEpisode(List<RecentlyAddedEpisode> recentlyAddedEpisodeList) {

        // Builds one EpisodeData per recently added entry by copying the scalar fields of its
        // EpisodeData. Each entry's getEpisodeData() must be non-null, which
        // getRecentlyAddedEpisode ensures by adding only entries with an episodedetail.
        List<EpisodeData> episodeDataList = new ArrayList<>();

        for (int i = 0; i < recentlyAddedEpisodeList.size(); i++) {
            EpisodeData episodeDataModel = new EpisodeData();
            episodeDataModel.setEpisodeId(recentlyAddedEpisodeList.get(i).getEpisodeData().getEpisodeId());
            episodeDataModel.setBusEpisodeId(recentlyAddedEpisodeList.get(i).getEpisodeData().getBusEpisodeId());
            episodeDataModel.setBusId(recentlyAddedEpisodeList.get(i).getEpisodeData().getBusId());
            episodeDataModel.setGeoId(recentlyAddedEpisodeList.get(i).getEpisodeData().getGeoId());
            episodeDataModel.setLanguage(recentlyAddedEpisodeList.get(i).getEpisodeData().getLanguage());
            episodeDataModel.setPlatformId(recentlyAddedEpisodeList.get(i).getEpisodeData().getPlatformId());
            episodeDataModel.setSubtitle(recentlyAddedEpisodeList.get(i).getEpisodeData().getSubtitle());

            // The result of getEpisodeCore() is passed straight to the new EpisodeData instead of
            // being rebuilt field by field.
            episodeDataModel.setEpisodeCore(recentlyAddedEpisodeList.get(i).getEpisodeData().getEpisodeCore());

            episodeDataList.add(episodeDataModel);
        }
        return episodeDataList;
    }

    /**
     * method call for parse the Recently Watched Data converted  Data to EpisodeData
     */
    public static List<EpisodeData> getEpisodeDataListFromRecently(List<RecentlyWatchedModel> recentlyWatchedModelList) {

        // Maps each watched entry to an EpisodeData with a hand-built EpisodeCore. A watched entry
        // has a single title and a single image, so media_title fills several text slots and
        // media_image fills every image size.
        List<EpisodeData> episodeDataList = new ArrayList<>();

        for (int i = 0; i < recentlyWatchedModelList.size(); i++) {
            EpisodeData episodeDataModel = new EpisodeData();

            episodeDataModel.setEpisodeId(recentlyWatchedModelList.get(i).getEpisode_id());
            // episode_id serves as both episodeId and busEpisodeId.
            episodeDataModel.setBusEpisodeId(recentlyWatchedModelList.get(i).getEpisode_id());
            episodeDataModel.setBusId(recentlyWatchedModelList.get(i).getBus_id());
            episodeDataModel.setGeoId(recentlyWatchedModelList.get(i).getShow_id());
            episodeDataModel.setLanguage(recentlyWatchedModelList.get(i).getMedia_title());
            episodeDataModel.setPlatformId(recentlyWatchedModelList.get(i).getChannel_id());
            episodeDataModel.setSubtitle(recentlyWatchedModelList.get(i).getMedia_title());

            EpisodeCore episodeCore = new EpisodeCore();
            episodeCore.setEpisodeDashUrl(recentlyWatchedModelList.get(i).getMedia_url_dash());
            episodeCore.setEpisodeBaseImg(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setEpisodeDescription(recentlyWatchedModelList.get(i).getMedia_title());
            episodeCore.setEpisodeId(recentlyWatchedModelList.get(i).getEpisode_id());
            episodeCore.setEpisodeName(recentlyWatchedModelList.get(i).getMedia_title());
            // media_url becomes the HLS URL, and media_url_dash became the DASH URL above.
            episodeCore.setEpisodeHlsUrl(recentlyWatchedModelList.get(i).getMedia_url());
            episodeCore.setEpisodePrimaryGenre(recentlyWatchedModelList.get(i).getShow_id());
            episodeCore.setEpisodeSecondaryGenre(recentlyWatchedModelList.get(i).getMedia_title());
            episodeCore.setEpisodeSequence(recentlyWatchedModelList.get(i).getMedia_title());
            episodeCore.setEpisodeShortDescription(recentlyWatchedModelList.get(i).getMedia_title());
            episodeCore.setEpisodeShowName(recentlyWatchedModelList.get(i).getShow_id());
            episodeCore.setEpisodeTitle(recentlyWatchedModelList.get(i).getMedia_title());
            episodeCore.setSeasonId(recentlyWatchedModelList.get(i).getMedia_title());
            // The viewing duration found in getRecentlyWatchedList is carried in originalAirDate.
            // It is durationseconds, or "0" when no record matched.
            episodeCore.setOriginalAirDate(recentlyWatchedModelList.get(i).getDuration());
            episodeCore.setImg16x9Sm(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg16x9Ms(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg16x9Md(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg16x9Lg(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg4x3Sm(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg4x3Ms(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg4x3Md(recentlyWatchedModelList.get(i).getMedia_image());
            episodeCore.setImg4x3Lg(recentlyWatchedModelList.get(i).getMedia_image());

            episodeDataModel.setEpisodeCore(episodeCore);

            episodeDataList.add(episodeDataModel);
        }
        return episodeDataList;
    }
}
