/*
 * Parses JSON response strings from the search, auto-suggest, programme-guide and news services
 * into model lists, and converts search results into on-demand episode objects. The three service
 * parsers (search, suggestions, guide) walk the same envelope: data → Response, with
 * authorization_headers handed to LoginParser first, then ResponseStatus checked against "200"
 * before ResponseData is read. The news parser reads a different envelope, with code, message and
 * status at the top and posts inside data. Each public parser turns the item node into a list
 * whether it arrives as one object or as an array, and builds each element through a private
 * per-item helper. A JSONException is caught and printed, so callers get an empty or partly filled
 * list and never an exception.
 */
package com.teltavex.fighttv.parser;

import android.content.Context;

import com.teltavex.fighttv.model.guide.progdetail.items.Media;
import com.teltavex.fighttv.model.guide.progdetail.items.Station;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Image;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Program;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeCore;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.model.search.News;
import com.teltavex.fighttv.model.search.SearchResult;
import com.teltavex.fighttv.model.search.SearchSuggest;
import com.teltavex.fighttv.model.search.items.Genre;
import com.teltavex.fighttv.model.search.items.IDs;
import com.teltavex.fighttv.model.search.items.LiveStreamingUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse methods and the private JSON key constants they share; it is
 * never instantiated by the code here.
 */
public class SearchParser {

    /**
     * Walks data → Response → ResponseData → Search → MediaItems → Media and builds one
     * SearchResult per media node. The result is empty when ResponseStatus is not "200", when any
     * required level is missing, or when the text is not JSON.
     */
    public static List<SearchResult> getSearchResults(Context context, String response) {
        List<SearchResult> searchResultList = new ArrayList<SearchResult>();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject dataObj = object.getJSONObject(JSON_TAG_DATA);
            // The authorization headers are read with opt and passed on before the status check,
            // so LoginParser sees them even for a non-200 response; a missing key yields null here
            // rather than an exception.
            JSONObject authHeadObj = object.optJSONObject(JSON_TAG_AUTHORIZATION_HEADERS);
            LoginParser.parseAuthenticationInfo(context, authHeadObj);
            JSONObject responseObj = dataObj.getJSONObject(JSON_TAG_RESPONSE);
            String responseStatus = responseObj.getString(JSON_TAG_RESPONSE_STATUS);
            if (responseStatus.equals(STATUS_SUCCESS)) {
                JSONObject responseDataObj = responseObj.getJSONObject(JSON_TAG_RESPONSE_DATA);
                JSONObject searchObj = responseDataObj.getJSONObject(JSON_TAG_SEARCH);
                JSONObject mediaItemsObj = searchObj.getJSONObject(JSON_TAG_MEDIA_ITEMS);
                // The service sends Media either as a single object (one hit) or as an array
                // (several hits), so the raw value is taken with get and its type decides the
                // branch; any other type, such as a string, adds nothing.
                Object mediaObject = mediaItemsObj.get(JSON_TAG_MEDIA);
                if (mediaObject instanceof JSONArray) {
                    // For an array of three media objects this runs three times and appends three
                    // results in array order; if element i is not an object, getJSONObject throws,
                    // the catch below ends the loop, and the results already added are kept.
                    for (int i = 0; i < ((JSONArray) mediaObject).length(); i++) {
                        // The helper returns null only for a null argument, and each call builds a
                        // fresh SearchResult, so the one that is added is a second parse of the
                        // same node.
                        if (getSearchResultItem(((JSONArray) mediaObject).getJSONObject(i)) != null) {
                            searchResultList.add(getSearchResultItem(((JSONArray) mediaObject).getJSONObject(i)));
                        }
                    }
                } else if (mediaObject instanceof JSONObject) {
                    if (getSearchResultItem((JSONObject) mediaObject) != null) {
                        searchResultList.add(getSearchResultItem((JSONObject) mediaObject));
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure at any level is swallowed here; the list returned holds whatever was
            // added before the failure.
            e.printStackTrace();
        }
        return searchResultList;
    }

    /**
     * Copies the flat fields of one media node into a SearchResult and builds the nested
     * LiveStreamingUrls, IDs, Image and Genre objects only when their node is a JSON object.
     * Returns null only when obj is null.
     */
    private static SearchResult getSearchResultItem(JSONObject obj) {
        SearchResult searchResult = null;
        if (obj != null) {
            searchResult = new SearchResult();
            // optString returns an empty string for a missing key, so every plain text field is
            // non-null, though it may be empty.
            String Description = obj.optString(JSON_TAG_DESCRIPTION);
            searchResult.setDescription(Description);
            String EpisodeTitle = obj.optString(JSON_TAG_EPISODE_TITLE);
            searchResult.setEpisodeTitle(EpisodeTitle);
            String TitleType = obj.optString(JSON_TAG_TITLE_TYPE);
            searchResult.setTitleType(TitleType);
            // optJSONObject gives null when the key is absent or holds a non-object, and in that
            // case the result carries null for LiveStreamingUrls; the same pattern applies to IDs,
            // Image and Genre below.
            JSONObject liveStreamingURLsObj = obj.optJSONObject(JSON_TAG_LIVE_STREAMING_URLS);
            LiveStreamingUrls live = null;
            if (liveStreamingURLsObj != null) {
                live = new LiveStreamingUrls();
                String DASH_URL = liveStreamingURLsObj.optString(JSON_TAG_DASH_URL);
                live.setDASHURL(DASH_URL);
                String HLS_URL = liveStreamingURLsObj.optString(JSON_TAG_HLS_URL);
                live.setHLSURL(HLS_URL);
            }
            searchResult.setLiveStreamingUrls(live);
            String CreateDate = obj.optString(JSON_TAG_CREATE_DATE);
            searchResult.setCreateDate(CreateDate);
            String Earnings = obj.optString(JSON_TAG_EARNINGS);
            searchResult.setEarnings(Earnings);
            String SeasonId = obj.optString(JSON_TAG_SEASON_ID);
            searchResult.setSeasonId(SeasonId);
            String Title = obj.optString(JSON_TAG_TITLE);
            searchResult.setTitle(Title);
            String Source = obj.optString(JSON_TAG_SOURCE);
            searchResult.setSource(Source);
            String Status = obj.optString(JSON_TAG_STATUS);
            searchResult.setStatus(Status);
            String Category = obj.optString(JSON_TAG_CATEGORY);
            searchResult.setCategory(Category);
            String SeasonId1 = obj.optString(JSON_TAG_SEASON_ID);
            searchResult.setSeasonId(SeasonId1);
            JSONObject IDsObj = obj.optJSONObject(JSON_TAG_IDS);
            IDs ids = null;
            if (IDsObj != null) {
                ids = new IDs();
                // The TELTAVEX_ID value is stored through setTRIVUSID, so readers of the IDs model
                // must use the matching getter to get it back.
                String SOURCE_ID = IDsObj.optString(JSON_TAG_SOURCE_ID);
                ids.setSOURCEID(SOURCE_ID);
                String TELTAVEX_ID = IDsObj.optString(JSON_TAG_TELTAVEX_ID);
                ids.setTRIVUSID(TELTAVEX_ID);
            }
            searchResult.setIDs(ids);
            String RightsWorkflow = obj.optString(JSON_TAG_RIGHTS_WORKFLOW);
            searchResult.setRightsWorkflow(RightsWorkflow);
            // optInt yields 0 when Duration is missing or cannot be read as a number, so 0 also
            // stands for no duration.
            int Duration = obj.optInt(JSON_TAG_DURATION);
            searchResult.setDuration(Duration);
            JSONObject imageObj = obj.optJSONObject(JSON_TAG_IMAGE);
            Image image = null;
            if (imageObj != null) {
                image = new Image();
                String ImageId = imageObj.optString(JSON_TAG_IMAGE_ID);
                image.setImageId(ImageId);
                String ImageTitle = imageObj.optString(JSON_TAG_IMAGE_TITLE);
                image.setImageTitle(ImageTitle);
                String ImageUrl = imageObj.optString(JSON_TAG_IMAGE_URL);
                image.setImageUrl(ImageUrl);
            }
            searchResult.setImage(image);
            JSONObject genreObj = obj.optJSONObject(JSON_TAG_GENRE);
            Genre genre = null;
            if (genreObj != null) {
                genre = new Genre();
                String SecodaryGenre = genreObj.optString(JSON_TAG_SECONDARY_GENRE);
                genre.setSecodaryGenre(SecodaryGenre);
                String PrimaryGenre = genreObj.optString(JSON_TAG_PRIMARY_GENRE);
                genre.setPrimaryGenre(PrimaryGenre);
            }
            searchResult.setGenre(genre);
            String SeriesTitle = obj.optString(JSON_TAG_SERIES_TITLE);
            searchResult.setSeriesTitle(SeriesTitle);
            String QCWorkflow = obj.optString(JSON_TAG_QC_WORKFLOW);
            searchResult.setQCWorkflow(QCWorkflow);
            String SeriesId1 = obj.optString(JSON_TAG_SERIES_ID);
            searchResult.setSeriesId(SeriesId1);
            // Airings is kept as a string; if the service sends an object or array here, optString
            // returns its JSON text rather than separate values.
            String Airings = obj.optString(JSON_TAG_AIRINGS);
            searchResult.setAirings(Airings);
        }
        return searchResult;
    }

    /**
     * Walks data → Response → ResponseData → SuggestionList → Suggestion and builds one
     * SearchSuggest per node, with the same auth hand-off, "200" status gate and
     * single-object-or-array handling as the search parser.
     */
    public static List<SearchSuggest> getAutoSuggestionList(Context context, String response) {
        List<SearchSuggest> searchList = new ArrayList<SearchSuggest>();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject dataObj = object.getJSONObject(JSON_TAG_DATA);
            JSONObject authHeadObj = object.optJSONObject(JSON_TAG_AUTHORIZATION_HEADERS);
            LoginParser.parseAuthenticationInfo(context, authHeadObj);
            JSONObject responseObj = dataObj.getJSONObject(JSON_TAG_RESPONSE);
            String responseStatus = responseObj.getString(JSON_TAG_RESPONSE_STATUS);
            if (responseStatus.equals(STATUS_SUCCESS)) {
                JSONObject responseDataObj = responseObj.getJSONObject(JSON_TAG_RESPONSE_DATA);
                JSONObject suggestionListObj = responseDataObj.getJSONObject(JSON_TAG_SUGGESTION_LIST);
                // Suggestion is inspected by type, so one suggestion sent as a bare object gives a
                // one-element list and an array of n objects gives n entries in order.
                Object suggestionObject = suggestionListObj.get(JSON_TAG_SUGGESTION);
                if (suggestionObject instanceof JSONObject) {
                    if (getSearchSuggestItem((JSONObject) suggestionObject) != null) {
                        searchList.add(getSearchSuggestItem((JSONObject) suggestionObject));
                    }
                } else if (suggestionObject instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) suggestionObject).length(); i++) {
                        if (getSearchSuggestItem(((JSONArray) suggestionObject).getJSONObject(i)) != null) {
                            searchList.add(getSearchSuggestItem(((JSONArray) suggestionObject).getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed or incomplete responses end here, returning the suggestions gathered so
            // far.
            e.printStackTrace();
        }
        return searchList;
    }

    /**
     * Stores the suggestion's Term and Type as strings, each empty when absent; returns null only
     * for a null node.
     */
    private static SearchSuggest getSearchSuggestItem(JSONObject obj) {
        SearchSuggest searchSuggest = null;
        if (obj != null) {
            searchSuggest = new SearchSuggest();
            String Term = obj.optString(JSON_TAG_TERM);
            searchSuggest.setTerm(Term);
            String Type = obj.optString(JSON_TAG_TYPE);
            searchSuggest.setType(Type);
        }
        return searchSuggest;
    }

    /**
     * Walks data → Response → ResponseData → Search → AiringList → Airing and builds one EPG entry
     * per airing node, using the same envelope, auth hand-off and status gate as the other service
     * parsers.
     */
    public static List<EPG> getEPGList(Context context, String response) {
        List<EPG> epgList = new ArrayList<EPG>();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject dataObj = object.getJSONObject(JSON_TAG_DATA);
            JSONObject authHeadObj = object.optJSONObject(JSON_TAG_AUTHORIZATION_HEADERS);
            LoginParser.parseAuthenticationInfo(context, authHeadObj);
            JSONObject responseObj = dataObj.getJSONObject(JSON_TAG_RESPONSE);
            String responseStatus = responseObj.getString(JSON_TAG_RESPONSE_STATUS);
            if (responseStatus.equals(STATUS_SUCCESS)) {
                JSONObject responseDataObj = responseObj.getJSONObject(JSON_TAG_RESPONSE_DATA);
                JSONObject searchObj = responseDataObj.getJSONObject(JSON_TAG_SEARCH);
                JSONObject airingListObj = searchObj.getJSONObject(JSON_TAG_AIRING_LIST);
                Object airingObject = airingListObj.get(JSON_TAG_AIRING);
                // Airing may be a single object or an array; each array element must be an object,
                // or the catch stops the loop and keeps the entries made so far.
                if (airingObject instanceof JSONObject) {
                    if (getEPGSearchItem((JSONObject) airingObject) != null) {
                        epgList.add(getEPGSearchItem((JSONObject) airingObject));
                    }
                } else if (airingObject instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) airingObject).length(); i++) {
                        if (getEPGSearchItem(((JSONArray) airingObject).getJSONObject(i)) != null) {
                            epgList.add(getEPGSearchItem(((JSONArray) airingObject).getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return epgList;
    }

    /**
     * Builds one EPG entry from an airing node: an optional Station with its own IDs, an optional
     * Media with IDs, Image and Program, then the airing's own times, catch-up fields and IDs.
     * Every nested object is null when its node is missing or not an object.
     */
    private static EPG getEPGSearchItem(JSONObject obj) {
        EPG epgItem = null;
        if (obj != null) {
            epgItem = new EPG();
            JSONObject stationObj = obj.optJSONObject(JSON_TAG_STATION);
            Station station = null;
            if (stationObj != null) {
                station = new Station();
                String SourceDisplayName = stationObj.optString(JSON_TAG_SOURCE_DISPLAY_NAME);
                station.setSourceDisplayName(SourceDisplayName);
                // Station IDs are read from inside the Station node, separate from the
                // airing-level IDs read further down.
                JSONObject IDsObj = stationObj.optJSONObject(JSON_TAG_IDS);
                // Station and airing share the guide IDs class; media IDs (with TMS_SERIES_ID)
                // and the search IDs imported here are other classes.
                com.teltavex.fighttv.model.guide.progdetail.items.IDs ids = null;
                if (IDsObj != null) {
                    ids = new com.teltavex.fighttv.model.guide.progdetail.items.IDs();
                    String TELTAVEX_ID = IDsObj.optString(JSON_TAG_TELTAVEX_ID);
                    ids.setTELTAVEX_ID(TELTAVEX_ID);
                    String SOURCE_ID = IDsObj.optString(JSON_TAG_SOURCE_ID);
                    ids.setSOURCE_ID(SOURCE_ID);
                }
                station.setIDs(ids);
                String ChannelNo = stationObj.optString(JSON_TAG_CHANNEL_NO);
                station.setChannelNo(ChannelNo);
                String CallLetters = stationObj.optString(JSON_TAG_CALL_LETTERS);
                station.setCallLetters(CallLetters);
            }
            epgItem.setStation(station);
            String Source = obj.optString(JSON_TAG_SOURCE);
            epgItem.setSource(Source);
            // Media here is one object per airing, unlike the Media key in search results, which
            // may be an array; the same key constant serves both.
            JSONObject mediaObj = obj.optJSONObject(JSON_TAG_MEDIA);
            Media media = null;
            if (mediaObj != null) {
                media = new Media();
                String DisplayTitle = mediaObj.optString(JSON_TAG_DISPLAY_TITLE);
                media.setDisplayTitle(DisplayTitle);
                String Description = mediaObj.optString(JSON_TAG_DESCRIPTION);
                media.setDescription(Description);
                String Category = mediaObj.optString(JSON_TAG_CATEGORY);
                media.setCategory(Category);
                JSONObject idsObj = mediaObj.optJSONObject(JSON_TAG_IDS);
                // Media IDs add TMS_SERIES_ID to the two identifiers that station and airing IDs
                // carry.
                com.teltavex.fighttv.model.guide.progdetail.items.media.IDs ids = null;
                if (idsObj != null) {
                    ids = new com.teltavex.fighttv.model.guide.progdetail.items.media.IDs();
                    String TELTAVEX_ID = idsObj.optString(JSON_TAG_TELTAVEX_ID);
                    ids.setTELTAVEX_ID(TELTAVEX_ID);
                    String SOURCE_ID = idsObj.optString(JSON_TAG_SOURCE_ID);
                    ids.setSOURCE_ID(SOURCE_ID);
                    String TMS_SERIES_ID = idsObj.optString(JSON_TAG_TMS_SERIES_ID);
                    ids.setTMS_SERIES_ID(TMS_SERIES_ID);
                }
                media.setIDs(ids);
                JSONObject imageObj = mediaObj.optJSONObject(JSON_TAG_IMAGE);
                com.teltavex.fighttv.model.guide.progdetail.items.media.Image image = null;
                if (imageObj != null) {
                    image = new com.teltavex.fighttv.model.guide.progdetail.items.media.Image();
                    String ImageId = imageObj.optString(JSON_TAG_IMAGE_ID);
                    image.setImageId(ImageId);
                    String ImageTitle = imageObj.optString(JSON_TAG_IMAGE_TITLE);
                    image.setImageTitle(ImageTitle);
                    String ImageUrl = imageObj.optString(JSON_TAG_IMAGE_URL);
                    image.setImageUrl(ImageUrl);
                }
                media.setImage(image);
                String EpisodeNo = mediaObj.optString(JSON_TAG_EPISODE_NO);
                media.setEpisodeNo(EpisodeNo);
                // Only the programme title is taken from the Program node; other keys inside it
                // are ignored.
                JSONObject programObj = mediaObj.optJSONObject(JSON_TAG_PROGRAM);
                Program program = null;
                if (programObj != null) {
                    program = new Program();
                    String Title = programObj.optString(JSON_TAG_TITLE);
                    program.setTitle(Title);
                }
                media.setProgram(program);
                // The media's own Title is read separately from Program.Title, so the two may
                // differ and both are kept.
                String Title1 = mediaObj.optString(JSON_TAG_TITLE);
                media.setTitle(Title1);
            }
            epgItem.setMedia(media);
            String AiringTime = obj.optString(JSON_TAG_AIRING_TIME);
            epgItem.setAiringTime(AiringTime);
            // CatchupUrls is stored as one string; a nested object or array value arrives as its
            // JSON text.
            String CatchupUrls = obj.optString(JSON_TAG_CATCHUP_URLS);
            epgItem.setCatchupUrls(CatchupUrls);
            String CatchupCategory = obj.optString(JSON_TAG_CATCHUP_CATEGORY);
            epgItem.setCatchupCategory(CatchupCategory);
            // The airing-level IDs node uses the same two-field class as the station IDs, but
            // comes from the airing object itself.
            JSONObject idsObj = obj.optJSONObject(JSON_TAG_IDS);
            com.teltavex.fighttv.model.guide.progdetail.items.IDs ids = null;
            if (idsObj != null) {
                ids = new com.teltavex.fighttv.model.guide.progdetail.items.IDs();
                String TELTAVEX_ID = idsObj.optString(JSON_TAG_TELTAVEX_ID);
                ids.setTELTAVEX_ID(TELTAVEX_ID);
                String SOURCE_ID = idsObj.optString(JSON_TAG_SOURCE_ID);
                ids.setSOURCE_ID(SOURCE_ID);
            }
            epgItem.setIDs(ids);
            // Unlike the search result, which reads Duration with optInt, the guide entry keeps
            // Duration as the raw string, empty when absent.
            String Duration = obj.optString(JSON_TAG_DURATION);
            epgItem.setDuration(Duration);
            String VideoQuality = obj.optString(JSON_TAG_VIDEO_QUALITY);
            epgItem.setVideoQuality(VideoQuality);
        }
        return epgItem;
    }

    /**
     * Parses the news feed, whose envelope differs from the other services: top-level code and
     * message, then data with status and posts. There is no authorization hand-off here, and items
     * are built only when code equals "success" and status equals "200", both compared ignoring
     * case.
     */
    public static List<News> getNewsList(Context context, String response) {
        List<News> newsList = new ArrayList<News>();
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString(JSON_TAG_CODE);
            // The message value is unused, but getString throws when it is missing, so a response
            // without message ends in the catch and yields an empty list.
            object.getString(JSON_TAG_MESSAGE);
            JSONObject dataObj = object.getJSONObject(JSON_TAG_DATA);
            String status = dataObj.getString(JSON_TAG_NEWS_STATUS);
            if (code.equalsIgnoreCase(CODE_SUCCESS) && status.equalsIgnoreCase(STATUS)) {
                // posts may be a single object or an array; a one-post feed sent as an object
                // still gives a one-element list.
                Object postsObject = dataObj.get(JSON_TAG_POSTS);
                if (postsObject instanceof JSONObject) {
                    if (getNewsItem((JSONObject) postsObject) != null) {
                        newsList.add(getNewsItem((JSONObject) postsObject));
                    }
                } else if (postsObject instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) postsObject).length(); i++) {
                        if (getNewsItem(((JSONArray) postsObject).getJSONObject(i)) != null) {
                            newsList.add(getNewsItem(((JSONArray) postsObject).getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * Copies the six lowercase-keyed post fields into a News item as strings, each empty when
     * absent; returns null only for a null node.
     */
    private static News getNewsItem(JSONObject obj) {
        News news = null;
        if (obj != null) {
            news = new News();
            String title = obj.optString(JSON_TAG_NEWS_TITLE);
            news.setTitle(title);
            String link = obj.optString(JSON_TAG_LINK);
            news.setLink(link);
            String pubDate = obj.optString(JSON_TAG_PUB_DATE);
            news.setPubDate(pubDate);
            String description = obj.optString(JSON_TAG_NEWS_DESCRIPTION);
            news.setDescription(description);
            String category = obj.optString(JSON_TAG_NEWS_CATEGORY);
            news.setCategory(category);
            String imgUrl = obj.optString(JSON_TAG_IMG_URL);
            news.setImg_url(imgUrl);
        }
        return news;
    }

    /**
     * Maps each SearchResult onto an EpisodeData with an EpisodeCore, so search hits can feed code
     * that expects on-demand episodes. Identifiers the search response lacks are set to empty
     * strings, and several episode fields reuse one search field. Each result must carry non-null
     * LiveStreamingUrls, Genre and Image, because their getters are dereferenced with no null
     * check and there is no catch here.
     */
    public static List<EpisodeData> getEpisodeListFromSearchList(List<SearchResult> searchResultList) {
        List<EpisodeData> episodeList = new ArrayList<EpisodeData>();
        // An empty input returns an empty list; a null input is not handled and fails on size().
        if (searchResultList.size() > 0) {
            for (int i = 0; i < searchResultList.size(); i++) {
                EpisodeData episodeData = new EpisodeData();
                // The series id of the hit becomes the episode's bus episode id; the other
                // identifiers on EpisodeData have no source in a search hit and are set to empty
                // strings.
                episodeData.setBusEpisodeId(searchResultList.get(i).getSeriesId());
                episodeData.setBusId("");
                episodeData.setEpisodeId("");
                episodeData.setSubtitle("");
                episodeData.setPlatformId("");
                episodeData.setPlatformId("");
                episodeData.setLanguage("");
                episodeData.setGeoId("");
                EpisodeCore episodeCore = new EpisodeCore();
                episodeCore.setEpisodeShowName(searchResultList.get(i).getSeriesTitle());
                // The Image model object itself is kept as the base image, while the sized image
                // fields below take only its URL string.
                episodeCore.setEpisodeBaseImg(searchResultList.get(i).getImage());
                episodeCore.setEpisodeDescription(searchResultList.get(i).getDescription());
                // SeasonId fills three fields: the episode id, the sequence and the season id. For
                // a hit with SeasonId "12", all three read "12".
                episodeCore.setEpisodeId(searchResultList.get(i).getSeasonId());
                episodeCore.setEpisodeName(searchResultList.get(i).getTitle());
                episodeCore.setEpisodeHlsUrl(searchResultList.get(i).getLiveStreamingUrls().getHLSURL());
                episodeCore.setEpisodePrimaryGenre(searchResultList.get(i).getGenre().getPrimaryGenre());
                episodeCore.setEpisodeSecondaryGenre(searchResultList.get(i).getGenre().getSecodaryGenre());
                episodeCore.setEpisodeSequence(searchResultList.get(i).getSeasonId());
                episodeCore.setEpisodeTitle(searchResultList.get(i).getEpisodeTitle());
                episodeCore.setSeasonId(searchResultList.get(i).getSeasonId());
                // The search record's CreateDate is used as the original air date.
                episodeCore.setOriginalAirDate(searchResultList.get(i).getCreateDate());
                // One image URL fills all eight sized slots, 16x9 and 4x3 in Sm, Ms, Md and Lg, so
                // every size shows the same picture.
                episodeCore.setImg16x9Sm(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg16x9Ms(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg16x9Md(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg16x9Lg(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg4x3Sm(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg4x3Ms(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg4x3Md(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setImg4x3Lg(searchResultList.get(i).getImage().getImageUrl());
                episodeCore.setEpisodeDashUrl(searchResultList.get(i).getLiveStreamingUrls().getDASHURL());
                // The full description is also used as the short description; no trimming is done.
                episodeCore.setEpisodeShortDescription(searchResultList.get(i).getDescription());
                episodeData.setEpisodeCore(episodeCore);
                episodeList.add(episodeData);
            }
        }
        return episodeList;
    }

    /**
     * Key names and expected values shared by the parse methods; lookups are case-sensitive, so
     * the mixed-case service keys and the lowercase news keys have to match the responses exactly.
     */
    private static String JSON_TAG_DATA = "data";
    private static String JSON_TAG_RESPONSE = "Response";
    private static String JSON_TAG_RESPONSE_STATUS = "ResponseStatus";
    private static String JSON_TAG_RESPONSE_DATA = "ResponseData";
    private static String JSON_TAG_SUGGESTION_LIST = "SuggestionList";
    private static String JSON_TAG_SUGGESTION = "Suggestion";
    private static String JSON_TAG_SEARCH = "Search";
    private static String JSON_TAG_MEDIA_ITEMS = "MediaItems";
    private static String JSON_TAG_MEDIA = "Media";
    private static String JSON_TAG_DESCRIPTION = "Description";
    private static String JSON_TAG_EPISODE_TITLE = "EpisodeTitle";
    private static String JSON_TAG_TITLE_TYPE = "TitleType";
    private static String JSON_TAG_LIVE_STREAMING_URLS = "LiveStreamingUrls";
    private static String JSON_TAG_DASH_URL = "DASH_URL";
    private static String JSON_TAG_HLS_URL = "HLS_URL";
    private static String JSON_TAG_CREATE_DATE = "CreateDate";
    private static String JSON_TAG_EARNINGS = "Earnings";
    private static String JSON_TAG_QC_WORKFLOW = "QCWorkflow";
    private static String JSON_TAG_SEASON_ID = "SeasonId";
    private static String JSON_TAG_TITLE = "Title";
    private static String JSON_TAG_SOURCE = "Source";
    private static String JSON_TAG_STATUS = "Status";
    private static String JSON_TAG_CATEGORY = "Category";
    private static String JSON_TAG_IDS = "IDs";
    private static String JSON_TAG_SOURCE_ID = "SOURCE_ID";
    private static String JSON_TAG_TELTAVEX_ID = "TELTAVEX_ID";
    private static String JSON_TAG_SERIES_ID = "SeriesId";
    private static String JSON_TAG_RIGHTS_WORKFLOW = "RightsWorkflow";
    private static String JSON_TAG_DURATION = "Duration";
    private static String JSON_TAG_IMAGE = "Image";
    private static String JSON_TAG_IMAGE_ID = "ImageId";
    private static String JSON_TAG_IMAGE_TITLE = "ImageTitle";
    private static String JSON_TAG_IMAGE_URL = "ImageUrl";
    private static String JSON_TAG_GENRE = "Genre";
    /**
     * The key text must match the service's spelling exactly, since opt lookups compare keys
     * exactly.
     */
    private static String JSON_TAG_SECONDARY_GENRE = "SecodaryGenre";
    private static String JSON_TAG_PRIMARY_GENRE = "PrimaryGenre";
    private static String JSON_TAG_SERIES_TITLE = "SeriesTitle";
    private static String JSON_TAG_TERM = "Term";
    private static String JSON_TAG_TYPE = "Type";
    private static String JSON_TAG_AUTHORIZATION_HEADERS = "authorization_headers";
    /**
     * Compared with equals against ResponseStatus, so the status must arrive as exactly "200".
     */
    private static String STATUS_SUCCESS = "200";
    private static String CODE_SUCCESS = "success";
    private static String JSON_TAG_MESSAGE = "message";
    private static String JSON_TAG_CODE = "code";
    private static String JSON_TAG_POSTS = "posts";
    private static String JSON_TAG_NEWS_STATUS = "status";
    private static String JSON_TAG_NEWS_TITLE = "title";
    private static String JSON_TAG_NEWS_DESCRIPTION = "description";
    private static String JSON_TAG_NEWS_CATEGORY = "category";
    private static String JSON_TAG_LINK = "link";
    private static String JSON_TAG_PUB_DATE = "pubDate";
    private static String JSON_TAG_IMG_URL = "img_url";
    private static String JSON_TAG_AIRINGS = "Airings";
    /**
     * Expected news status, compared ignoring case with data.status in the news parser.
     */
    private static String STATUS = "200";
    private static String JSON_TAG_AIRING_LIST = "AiringList";
    private static String JSON_TAG_AIRING = "Airing";
    private static String JSON_TAG_STATION = "Station";
    private static String JSON_TAG_SOURCE_DISPLAY_NAME = "SourceDisplayName";
    private static String JSON_TAG_CHANNEL_NO = "ChannelNo";
    private static String JSON_TAG_CALL_LETTERS = "CallLetters";
    private static String JSON_TAG_DISPLAY_TITLE = "DisplayTitle";
    private static String JSON_TAG_TMS_SERIES_ID = "TMS_SERIES_ID";
    private static String JSON_TAG_EPISODE_NO = "EpisodeNo";
    private static String JSON_TAG_PROGRAM = "Program";
    private static String JSON_TAG_AIRING_TIME = "AiringTime";
    private static String JSON_TAG_CATCHUP_URLS = "CatchupUrls";
    private static String JSON_TAG_CATCHUP_CATEGORY = "CatchupCategory";
    private static String JSON_TAG_VIDEO_QUALITY = "VideoQuality";
}
