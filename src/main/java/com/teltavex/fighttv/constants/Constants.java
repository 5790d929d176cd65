package com.teltavex.fighttv.constants;

/**
 * Interface fields are implicitly public, static and final, so these are compile-time constants
 * copied into callers; changing a value needs those callers recompiled.
 */
public interface Constants {
    /**
     * Same value as EPG_CSI, so either name matches the same key.
     */
    String GUIDE = "EPG_CSI";

    //Fetch_type
    /**
     * int METHOD_POST_PARAM - holds the value for fetch_type
     **/
    int METHOD_POST_PARAM = 0;

    /**
     * int METHOD_POST_JSON - holds the value for fetch_type
     **/
    int METHOD_POST_JSON = 1;

    /**
     * int METHOD_GET - holds the value for fetch_type
     **/
    int METHOD_GET = 2;

    /**
     * String BROADCAST - holds the value for local broadcast between activity and intent services
     **/
    public static final String BROADCAST =
            "com.teltavex.fighttv.app.android.action.broadcast";

    /**
     * String BROADCAST_ERROR - holds the value for broadcast error
     **/
    public static final String BROADCAST_ERROR =
            "com.teltavex.fighttv.app.android.action.broadcast.error";

    /**
     * String BROADCAST_ADDRESS - holds the value for local broadcast between activity and intent services
     **/
    public static final String BROADCAST_ADDRESS =
            "com.teltavex.fighttv.app.android.action.address.broadcast";

    /**
     * String ADDRESS_RECEIVER -holds the value for local broadcast address between activity and intent services
     **/
    public static final String ADDRESS_RECEIVER =
            "address_receiver";


    /**
     * String RESULT_DATA_KEY - holds the value for Intent Services Result
     **/
    String RESULT_DATA_KEY = "result_data_key";

    /**
     * String RESULT_ADDRESS - holds the value for Intent Services Location Result
     **/
    String RESULT_ADDRESS = "result_address";


    /**
     * String AVATARBITMAP - holds the value for Avatar Icon Intent Services Result
     **/
    String AVATARBITMAP = "avatar_bitmap";


    /**
     * int SUCCESS_RESULT - holds the value for broadcast response status 1
     **/
    int SUCCESS_RESULT = 1;

    /**
     * int ADDRESS_RESULT_CODE - holds the value for use address as Location 20
     **/
    int ADDRESS_RESULT_CODE = 20;


    /**
     * int FAILURE_RESULT - holds the value for broadcast response status 0
     **/
    int FAILURE_RESULT = 0;

    /**
     * int USE_ADDRESS_NAME - holds the value for use address as name 0
     **/
    int USE_ADDRESS_NAME = 0;

    /**
     * int USE_ADDRESS_LOCATION - holds the value for use address on location 1
     **/
    int USE_ADDRESS_LOCATION = 1;


    //Home Grid
    String LIVE_CHANNEL = "VIEW_LIVE_CHANNEL_CSI";
    /**
     * These are matched by exact string value, so the value, not the constant name, is what must
     * stay the same.
     */
    String NEWS_FEED = "NEWS_FEED_CSI";
    String TWITTER_FEED = "TWITTER_FEED_CSI";
    String VIEW_VOD_LIST = "VIEW_VOD_LIST_CSI";
    String PROMO = "HOME_PROMO_CSI";
    String SEARCH = "SEARCH_CSI";
    String EPG_CSI = "EPG_CSI";
    String PRIVACY_POLICY = "PRIVACY_POLICY_CSI";
    String TERMS_CONDITIONS = "TERMS_CONDITIONS_CSI";
    String PROGRAM_DETAILS = "VIEW_PROGRAM_DETAILS_CSI";
    String EPISODES_BY_SEASON = "VIEW_EPISODES_BY_SEASON_CSI";
    String SEASON_BY_SHOW = "VIEW_SEASON_BY_SHOW_CSI";
    String EVENT = "EVENT";
    String EPISODE = "EPISODE";
    /**
     * Contains a space, unlike the other values in this group.
     */
    String ALL_CHANNELS = "ALL CHANNELS";
    String RELATED_SHOWS = "VIEW_RELATED_SHOWS_CSI";
    /**
     * The value ends in EPISODE although the name says CONTENT; the value is what gets used.
     */
    String CSI_HOME_POPULAR_CONTENT = "CSI_HOME_POPULAR_EPISODE";
    String LIVE_EVENT_LIST = "LIVE_EVENT_LIST_CSI";
    String BUY_LIVE_EVENT = "BUY_LIVE_EVENT_CSI";
    String CONSUMER_FEEDBACK = "CONSUMER_FEEDBACK_CSI";
    String TVSHOW = "TVSHOW";
    String CSI_RECENTLY_ADDED_EPISODES = "CSI_RECENTLY_ADDED_EPISODES";
    String CSI_POPULAR_IN_BOXING = "CSI_POPULAR_EPISODE_BOXING";
    String CSI_POPULAR_EPISODE_MMA = "CSI_POPULAR_EPISODE_MMA";
    String CSI_POPULAR_EPISODE_TAEKWONDO = "CSI_POPULAR_EPISODE_TAEKWONDO";
    String CSI_POPULAR_EPISODE_MULTIDISCIPLINE = "CSI_POPULAR_EPISODE_MULTIDISCIPLINE";
    String CSI_POPULAR_EPISODE_MARTIALARTS = "CSI_POPULAR_EPISODE_MARTIALARTS";
    String CSI_POPULAR_EPISODE_KICKBOXING = "CSI_POPULAR_EPISODE_KICKBOXING";

    //Dashboard on Tabs Pos
    int HOME_FIGHT_ORIGINAL_SHOWS = 0;
    /**
     * No position 1 is defined here; positions run 0, 2, 3, 4, 5.
     */
    int HOME_MOST_POPULAR = 2;
    int HOME_LIVE_EVENTS = 3;
    int HOME_RECENTLY_WATCHED = 4;
    int HOME_RECENTLY_ADDED_EPISODE = 5;

    //IntegerConstants

    int TIME_SLOT = 30;
    /**
     * Negative, so it cannot be mistaken for an HTTP status code, which is always positive.
     */
    int CONNECTION_TIMEOUT_ERROR_CODE = -101;
    /**
     * Height per unit width for a 16:9 frame, 0.5625; a 1280 px wide view gets 720 px.
     */
    double HEIGHT_ADJUSTMENT = 9.0 / 16.0;

    //User_Roles
    String IS_ADMIN = "is_admin";
    String AUTH_TOKEN = "auth_token";
    /**
     * The X-API- values have the form of HTTP header names; the lowercase value beside each is a
     * separate string, so renaming one does not rename the other.
     */
    String TOKEN_NAME = "X-API-TOKEN";
    String CORE_CONSUMER_ID = "core_teltavex_consumerid";
    String CORE_CONSUMER_ID_NAME = "X-API-CONSUMER-ID";
    String CLIENT_ID = "client_id";
    String CLIENT_NAME = "X-API-CLIENT-ID";
    String PLATFORM_SESSION_ID = "teltavex_consumer_device_platform_session_id";
    String PLATFORM_ID = "platform_id";
    String ANDROID_APP_VERSION = "androidappversion_id";
    String X_API_DEVICE_ID = "X-API-DEVICE-ID";

    //error provider
    String PROVIDER_EXTRA = "provider";

    String LOCATION_DATA_EXTRA = "location_data_extra";
    String LOCATION_LATITUDE_DATA_EXTRA = "location_latitude_data_extra";
    String LOCATION_LONGITUDE_DATA_EXTRA = "location_longitude_data_extra";
    String LOCATION_NAME_DATA_EXTRA = "location_name_data_extra";

    //independent service
    String CATEGORY_INFO = "category_info";

    //Related Show
    String PRODUCT_DETAIL = "product_detail";
    String PRODUCT_MEDIA = "product_media";
    String RECOMMENDATION_SHOWS = "recommendation_shows";

    //Tab settings
    String BUSINESS_ID = "business_id";
    String TEMPLATE_ID = "template_id";
    String TEMPLATE_NAME = "template_name";
    String TEMPLATE_DESC = "template_desc";
    /**
     * The value is spelled bloc, not block.
     */
    String BLOCK_HOOK_COLLECTION = "bloc_hook_collection";

    //EPG Id
    String EPG_RESPONSE = "epg_response";
    String EPG_CURRENTDATE_RESPONSE = "epg_currentdate_response";
    String LINEAR_CHANNEL_LOGIN_RESPONSE = "linear_channel_login_response";
    String EPG_START_DATE = "epg_start_date";
    String ALARM_ID = "alarm_id";
    /**
     * SHOW_NAME holds channel_show, while EPISODE_NAME below holds channel_name.
     */
    String SHOW_NAME = "channel_show";
    String CALL_LETTER = "callLetter";
    String PROGRAMMENAME = "programmeName";
    String TYPE_PROGRAME = "type_programe";

    //Date formats
    String DATEFORMATWITHOUTTIMEDESIGNATOR = "yyyy-MM-dd HH:mm:ss";
    /**
     * The quoted T is a literal letter between date and time, where the format above uses a space;
     * HH is the 0 to 23 hour.
     */
    String DATEFORMATWITHTIMEDESIGNATOR = "yyyy-MM-dd'T'HH:mm:ss";

    //Lang Id
    String LANGUAGE_LIST = "language_list";
    String LANGUAGE_PREF = "language_pref";
    String LANGUAGE_LIST_INTENT_KEY = "language_list_intent";
    String LANGUAGE_LABELS_JSON = "language_labels_json";


    //PROFILE KEY
    String PROFILE_NAME = "profile_name";
    String PROFILE_EMAIL = "profile_email";
    String PROFILE_OBJECT = "profile_object";

    //Location key
    String COUNTRY_NAME = "country_name";
    String COUNTRY_CODE = "country_code";
    /**
     * business_unit is a different key from the business_id value of BUSINESS_ID.
     */
    String KEY_BUNIT = "business_unit";
    String GEO_LOCATION = "geo_location";

    //trivius_consumerid
    String CONSUMER_ID = "teltavex_consumerid";

    //App_First_Time_Run
    String APP_FIRST_RUN = "firstrun";
    String KEY_FIRST_NAME = "firstName";
    String KEY_MID_NAME = "middleName";
    String KEY_LAST_NAME = "lastName";
    /**
     * Keys are case sensitive; this one starts with a capital G.
     */
    String KEY_GENDER = "Gender";
    String KEY_EMAIL = "email";
    String PASSWORD = "password";
    String KEY_FACEBOOK_ID = "facebookId";

    //Splash Screen Time
    int SPLASH_TIME_OUT = 3000;

    String LINEAR_CHANNEL_RESPONSE = "linear_channel_response";
    String LINEAR_CHANNEL = "linear_channel";
    String SHOW_DESCRIPTION = "show_description";
    String SUBSCRIBED_STATIONS = "stations_subscribe";
    String EPISODE_NAME = "channel_name";
    /**
     * A generic value; any other key named response would collide with it.
     */
    String LIVE_RESPONSE = "response";
    String EPISODE_NUMBER = "episode_number";
    String LIVE_EVENT = "live_event";
    String DURATION = "duration";

    //PlayerScreen
    String SHOW_VOD = "show_vod";
    String REMINDER_RESPONSE = "reminder_response";
    String FETCH_TYPE_EXTRA = "fetch_type_extra";
    String CONTENT_ID_EXTRA = "content_id";

    //CSI
    String KEY_FOR_LOGOUT = "For_Logout";
    /**
     * Same value as KEY_TRIVIUS_ID at the end of this interface.
     */
    String KEY_USER_ID = "teltavexId";

    //StreamingUrl
    String STREAMING_CATEGORY = "streaming_category";


    String AUTH_STATUS = "authStatus";

    String URL_TERM = "urlTerm";


    String IS_USER_LOGIN = "IsUserLoggedIn";


    //CountryList
    String GEOGRAPHY_LIST = "geography_list";

    //TimezoneList
    String TIMEZONE_LIST = "time_zone_list";


    //FAILURE_REASON for exception handling
    String FAILURE_REASON = "session_failure_reason";

    //NotificationKey
    String NOTIFICATION = "noitifiCation";
    String OPEN_GIVEN_URL = "open_url";

    //Login type
    String MEDIA_TYPE = "media_type";
    /**
     * Media type codes; 1 and 2 must stay distinct.
     */
    int MEDIA_IMAGE = 1;
    int MEDIA_VIDEO = 2;

    //Update App
    String UPDATE_APP = "update_app";


    //URL scheme
    String REGISTRATION_URL = "registration_url";
    String FORGOT_PASSWORD_URL = "forgotpassword_url";
    String TERM_CONDITION_URL = "termsandconditions_url";
    String PRIVACY_POLICY_URL = "privacypolicy_url";
    String FEEDBACK_URL = "feedback_url";
    String FAQ_URL = "faq_url";
    /**
     * A full address, not a lookup key like the other values in this group.
     */
    String CONTACT_US_URL = "http://www.streamingbrand.example/contact/";
    String NEWS_FEED_URL = "news_feed_url";
    String YOUTUBE_URL = "youtube_url";

    //URL KEY
    String FROM_BACK = "FromBack";
    String ACTIVITY_FROM_PROMO = "activity_from";


    String BASE_VDO_URL = "base_video_url";


    //Logger Configuration
    String LOGGER_PLAY_EPISODE = "PLAY_LIVE_SHOW";
    /**
     * Same value as LOGGER_PLAY_LIVE_SHOW, so both names log the same event string.
     */
    String LOGGER_PLAY_LIVE_EVENT = "PLAY_LIVE_EVENT";
    String LOGGER_PLAY_LIVE_SHOW = "PLAY_LIVE_SHOW";
    String LOGGER_PLAY_CATCHUP_SHOW = "PLAY_CATCHUP_SHOW";
    String LOGGER_PLAY_LIVE_CHANNEL = "PLAY_LIVE_CHANNEL";
    String LOGGER_SET_REMINDER = "SET_REMINDER";
    String LOGGER_REMOVE_REMINDER = "REMOVE_REMINDER";
    String LOGGER_CLICK_EPG = "CLICK_EPG";
    String LOGGER_CHANGE_LANGUAGE = "CHANGE_LANGUAGE";
    String LOGGER_USER_LOGOUT = "USER_LOGOUT";
    String LOGGER_USER_LOGIN = "USER_LOGIN";
    String LOGGER_UNSUBSCRIBE_SERVICE = "UNSUBSCRIBE_SERVICE";
    String LOGGER_VIEW_PROFILE = "VIEW_PROFILE";
    String LOGGER_CHANGE_PASSWORD = "CHANGE_PASSWORD";
    String LOGGER_VIEW_TERMS = "VIEW_TERMS";
    String LOGGER_VIEW_PRIVACY_POLICY = "VIEW_PRIVACY_POLICY";
    String LOGGER_PLAY_LIVE_EVENT_TRAILER = "PLAY_LIVE_EVENT_TRAILER";
    String LOGGER_CLICK_PROMO = "CLICK_PROMO";
    /**
     * Same value as KEY_USER_ID.
     */
    String KEY_TRIVIUS_ID = "teltavexId";

}
