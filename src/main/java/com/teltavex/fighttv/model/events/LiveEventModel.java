/*
 * Describes one event with its text details, stream and image addresses, social handles and
 * several state flags, and orders events by start time. Setting eventDate also parses it into
 * dateTime, which compareTo then uses, so sorting a list of these models puts them in
 * chronological order, earliest first, as long as each one's date text parsed. The flags start as
 * locked, not live, not for sale, no reminder and not free, and change only through their setters.
 * The class is Serializable, so whole instances, including the purchase model they point to, can
 * be written out as one object graph.
 */
package com.teltavex.fighttv.model.events;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comparable lets Collections.sort and sorted collections order events without a separate
 * Comparator; Serializable means each non-transient field, including oneTimePurchaseMediaModel
 * when non-null, must itself be serializable for writing an instance to succeed.
 */
public class LiveEventModel implements Comparable<LiveEventModel>, Serializable {



    private String media_type;
    private String eventId;
    private String trvscoreId;
    private String srcId;
    private String source;
    private String eventName;
    private String eventDescription;
    private String eventShortDescription;
    private String coreCategory;
    /**
     * Duration is stored as text, with no unit or parsing applied here.
     */
    private String coreDuration;
    /**
     * Raw start time text as received; its parsed form lives in dateTime, and the two are kept in
     * step only by setEventDate.
     */
    private String eventDate;
    private String releaseYear;
    /**
     * Kept as text, like suspendedStatus, so any test on it is a string comparison rather than a
     * boolean check.
     */
    private String isFinished;
    private String keywords;
    private String coreHlsUrl;
    private String coreDashUrl;
    private String eventLanguage;
    private String promoUrl;
    private String eventVenue;
    private String eventGenre;
    private String eventSecondaryGenre;
    private String img_2x3_md;
    private String busEventId;
    private String language;
    private String subtitle;
    private String dashUrl;
    private String hlsUrl;
    private String geoId;
    private String platformId;
    private String suspendedStatus;
    private String suspendedDate;
    private String img_16x9_sm;
    private String img_16x9_md;
    private String img_16x9_lg;
    private String img_16x9_ms;
    private String hlsUrlLive;
    private String hlsUrlPlayback;
    private String hlsUrlTrailer;
    private String dashUrlLive;
    private String dashUrlPlayback;
    private String dashUrlTrailer;
    /**
     * Parsed start time and the sole key for compareTo; stays null until setEventDate parses
     * successfully or setDateTime is called.
     */
    private Date dateTime;
    private String keywords_related;
    private String keywords_fighttv_news;
    private String handle_twitter;
    private String handle_fb;
    private String handle_instagram;
    private String handle_wiki;
    private String handle_microsite;
    private String handle_youtube;
    private String tale_16x9_small;
    private String tale_16x9_medium_matchup;
    private String tale_16x9_large_matchup;
    private String tale_16x9_master_matchup;

    /**
     * New instances start locked, while the four flags below start false; each setter only assigns
     * its flag, so no flag changes another.
     */
    private boolean isLocked = true;
    private boolean isLive = false;
    private boolean isAvailableForBuy = false;
    private boolean toBeReminded = false;
    private boolean isFree = false;
    /**
     * Null until set; nothing in this class creates it, so readers of getOneTimePurchaseMediaModel
     * must allow for null.
     */
    private OneTimePurchaseMediaModel oneTimePurchaseMediaModel;

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Boolean accessors follow the JavaBeans isX/setX pattern, so bean-based tools see properties
     * named free, availableForBuy, live and locked rather than the field names.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public OneTimePurchaseMediaModel getOneTimePurchaseMediaModel() {
        return oneTimePurchaseMediaModel;
    }

    public void setOneTimePurchaseMediaModel(OneTimePurchaseMediaModel oneTimePurchaseMediaModel) {
        this.oneTimePurchaseMediaModel = oneTimePurchaseMediaModel;
    }

    public boolean isAvailableForBuy() {
        return isAvailableForBuy;
    }

    public void setAvailableForBuy(boolean availableForBuy) {
        isAvailableForBuy = availableForBuy;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTrvscoreId() {
        return trvscoreId;
    }

    public void setTrvscoreId(String trvscoreId) {
        this.trvscoreId = trvscoreId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getCoreCategory() {
        return coreCategory;
    }

    public void setCoreCategory(String coreCategory) {
        this.coreCategory = coreCategory;
    }

    public String getCoreDuration() {
        return coreDuration;
    }

    public void setCoreDuration(String coreDuration) {
        this.coreDuration = coreDuration;
    }

    public String getEventDate() {
        return eventDate;
    }

    /**
     * Stores the text first, then parses it; only a successful parse updates dateTime, and this
     * setter is the only place in the class where dateTime is filled from the text.
     */
    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
        // The quoted Z is matched as a literal character, not as a zone, so the time is read in
        // the JVM's default time zone. A value with fractional seconds, such as one ending
        // ":05.000Z", fails because the pattern expects Z right after the seconds and finds a dot.
        try {
            // A new formatter per call means no formatter state is shared between calls.
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead
            // of failing; for example, month 13 becomes January of the next year.
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(eventDate);
            setDateTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCoreHlsUrl() {
        return coreHlsUrl;
    }

    public void setCoreHlsUrl(String coreHlsUrl) {
        this.coreHlsUrl = coreHlsUrl;
    }

    public String getCoreDashUrl() {
        return coreDashUrl;
    }

    public void setCoreDashUrl(String coreDashUrl) {
        this.coreDashUrl = coreDashUrl;
    }

    public String getEventLanguage() {
        return eventLanguage;
    }

    public void setEventLanguage(String eventLanguage) {
        this.eventLanguage = eventLanguage;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public String getEventGenre() {
        return eventGenre;
    }

    public void setEventGenre(String eventGenre) {
        this.eventGenre = eventGenre;
    }

    public String getEventSecondaryGenre() {
        return eventSecondaryGenre;
    }

    public void setEventSecondaryGenre(String eventSecondaryGenre) {
        this.eventSecondaryGenre = eventSecondaryGenre;
    }

    public String getImg_2x3_md() {
        return img_2x3_md;
    }

    public void setImg_2x3_md(String img_2x3_md) {
        this.img_2x3_md = img_2x3_md;
    }

    public String getBusEventId() {
        return busEventId;
    }

    public void setBusEventId(String busEventId) {
        this.busEventId = busEventId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDashUrl() {
        return dashUrl;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }



    public String getSuspendedStatus() {
        return suspendedStatus;
    }

    public void setSuspendedStatus(String suspendedStatus) {
        this.suspendedStatus = suspendedStatus;
    }

    public String getSuspendedDate() {
        return suspendedDate;
    }

    public void setSuspendedDate(String suspendedDate) {
        this.suspendedDate = suspendedDate;
    }

    public String getImg_16x9_sm() {
        return img_16x9_sm;
    }

    public void setImg_16x9_sm(String img_16x9_sm) {
        this.img_16x9_sm = img_16x9_sm;
    }

    public String getImg_16x9_md() {
        return img_16x9_md;
    }

    public void setImg_16x9_md(String img_16x9_md) {
        this.img_16x9_md = img_16x9_md;
    }

    public String getImg_16x9_lg() {
        return img_16x9_lg;
    }

    public void setImg_16x9_lg(String img_16x9_lg) {
        this.img_16x9_lg = img_16x9_lg;
    }

    public String getImg_16x9_ms() {
        return img_16x9_ms;
    }

    public void setImg_16x9_ms(String img_16x9_ms) {
        this.img_16x9_ms = img_16x9_ms;
    }

    /**
     * Each stream address has its own field and setter; none is derived from another, so a caller
     * must set every variant it needs.
     */
    public String getHlsUrlLive() {
        return hlsUrlLive;
    }

    public void setHlsUrlLive(String hlsUrlLive) {
        this.hlsUrlLive = hlsUrlLive;
    }

    public String getHlsUrlPlayback() {
        return hlsUrlPlayback;
    }

    public void setHlsUrlPlayback(String hlsUrlPlayback) {
        this.hlsUrlPlayback = hlsUrlPlayback;
    }

    public String getHlsUrlTrailer() {
        return hlsUrlTrailer;
    }

    public void setHlsUrlTrailer(String hlsUrlTrailer) {
        this.hlsUrlTrailer = hlsUrlTrailer;
    }

    public String getDashUrlLive() {
        return dashUrlLive;
    }

    public void setDashUrlLive(String dashUrlLive) {
        this.dashUrlLive = dashUrlLive;
    }

    public String getDashUrlPlayback() {
        return dashUrlPlayback;
    }

    public void setDashUrlPlayback(String dashUrlPlayback) {
        this.dashUrlPlayback = dashUrlPlayback;
    }

    public String getDashUrlTrailer() {
        return dashUrlTrailer;
    }

    public void setDashUrlTrailer(String dashUrlTrailer) {
        this.dashUrlTrailer = dashUrlTrailer;
    }

    /**
     * The setter only stores the flag; it schedules or cancels nothing by itself.
     */
    public boolean isToBeReminded() {
        return toBeReminded;
    }

    public void setToBeReminded(boolean toBeReminded) {
        this.toBeReminded = toBeReminded;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it, for example with
     * setTime, changes this event's position in any later sort.
     */
    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Sets the parsed time directly without touching eventDate, so after this call the two may
     * describe different moments; compareTo follows this value.
     */
    public void setDateTime(Date datetime) {
        this.dateTime = datetime;
    }

    public String getKeywords_related() {
        return keywords_related;
    }

    public void setKeywords_related(String keywords_related) {
        this.keywords_related = keywords_related;
    }

    public String getKeywords_fighttv_news() {
        return keywords_fighttv_news;
    }

    public void setKeywords_fighttv_news(String keywords_fighttv_news) {
        this.keywords_fighttv_news = keywords_fighttv_news;
    }

    public String getHandle_twitter() {
        return handle_twitter;
    }

    public void setHandle_twitter(String handle_twitter) {
        this.handle_twitter = handle_twitter;
    }

    public String getHandle_fb() {
        return handle_fb;
    }

    public void setHandle_fb(String handle_fb) {
        this.handle_fb = handle_fb;
    }

    public String getHandle_instagram() {
        return handle_instagram;
    }

    public void setHandle_instagram(String handle_instagram) {
        this.handle_instagram = handle_instagram;
    }

    public String getHandle_wiki() {
        return handle_wiki;
    }

    public void setHandle_wiki(String handle_wiki) {
        this.handle_wiki = handle_wiki;
    }

    public String getHandle_microsite() {
        return handle_microsite;
    }

    public void setHandle_microsite(String handle_microsite) {
        this.handle_microsite = handle_microsite;
    }

    public String getHandle_youtube() {
        return handle_youtube;
    }

    public void setHandle_youtube(String handle_youtube) {
        this.handle_youtube = handle_youtube;
    }

    public String getTale_16x9_small() {
        return tale_16x9_small;
    }

    public void setTale_16x9_small(String tale_16x9_small) {
        this.tale_16x9_small = tale_16x9_small;
    }

    public String getTale_16x9_medium_matchup() {
        return tale_16x9_medium_matchup;
    }

    public void setTale_16x9_medium_matchup(String tale_16x9_medium_matchup) {
        this.tale_16x9_medium_matchup = tale_16x9_medium_matchup;
    }

    public String getTale_16x9_large_matchup() {
        return tale_16x9_large_matchup;
    }

    public void setTale_16x9_large_matchup(String tale_16x9_large_matchup) {
        this.tale_16x9_large_matchup = tale_16x9_large_matchup;
    }

    public String getTale_16x9_master_matchup() {
        return tale_16x9_master_matchup;
    }

    public void setTale_16x9_master_matchup(String tale_16x9_master_matchup) {
        this.tale_16x9_master_matchup = tale_16x9_master_matchup;
    }

    public String getEventShortDescription() {
        return eventShortDescription;
    }

    public void setEventShortDescription(String eventShortDescription) {
        this.eventShortDescription = eventShortDescription;
    }

    /**
     * Orders by dateTime ascending: if this event starts one hour before o the result is negative
     * and it sorts first, and equal times give 0. Both events need a non-null dateTime, since a
     * null here throws NullPointerException on the call and a null in o makes Date.compareTo throw
     * too. Because equals is not overridden, two distinct events at the same time compare as 0 but
     * are not equal, so a TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(LiveEventModel o) {

        return getDateTime().compareTo(o.getDateTime());
    }


}
