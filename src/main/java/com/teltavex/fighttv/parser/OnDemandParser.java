/*
 * Converts a ratings response into ConsumerShowsRating models, one for each object in its "data"
 * array, copying every field as a string. The single static method holds no state and always
 * returns a list, never null.
 */
package com.teltavex.fighttv.parser;

import com.teltavex.fighttv.model.ondemand.rating.consumer.ConsumerShowsRating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnDemandParser {
    /**
     * A missing or empty "data" array gives an empty list. Malformed JSON, or an array element
     * that is not an object, throws into the catch, which returns the models built before the
     * failure in array order.
     */
    public static List<ConsumerShowsRating> getConsumerShowsRating(String response) {
        List<ConsumerShowsRating> consumerShowsRatingList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(response);
            if(responseObj!=null) {
                JSONArray programs = responseObj.optJSONArray("data");
                if(programs!=null && programs.length()>0) {
                    int len = programs.length();
                    for (int index = 0; index < len; index++) {
                        JSONObject dataObject = programs.getJSONObject(index);
                        ConsumerShowsRating consumerShowsRatingModel = new ConsumerShowsRating();
                        // optString passes "" for absent keys and the text "null" for JSON nulls,
                        // never a Java null, to each setter.
                        consumerShowsRatingModel.setTrvs_cnsmr_cnt_actvty_assoc_id(dataObject.optString("trvs_cnsmr_cnt_actvty_assoc_id"));
                        consumerShowsRatingModel.setActvty_name(dataObject.optString("actvty_name"));
                        consumerShowsRatingModel.setActvty_desc(dataObject.optString("actvty_desc"));
                        consumerShowsRatingModel.setBus_channel_id(dataObject.optString("bus_channel_id"));
                        consumerShowsRatingModel.setBus_movie_id(dataObject.optString("bus_movie_id"));
                        consumerShowsRatingModel.setBus_show_id(dataObject.optString("bus_show_id"));
                        consumerShowsRatingModel.setBus_episode_id(dataObject.optString("bus_episode_id"));
                        consumerShowsRatingModel.setTrvs_cnsmr_id(dataObject.optString("trvs_cnsmr_id"));
                        consumerShowsRatingModel.setCnt_rating(dataObject.optString("cnt_rating"));
                        consumerShowsRatingModel.setReminder_date(dataObject.optString("reminder_date"));
                        consumerShowsRatingModel.setChkin_airing_date(dataObject.optString("chkin_airing_date"));
                        consumerShowsRatingModel.setActvty_date(dataObject.optString("actvty_date"));
                        consumerShowsRatingList.add(consumerShowsRatingModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumerShowsRatingList;
    }
}
