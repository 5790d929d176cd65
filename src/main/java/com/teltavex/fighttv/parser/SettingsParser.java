/*
 * Parses settings responses into model lists: a JSON array of languages, and a nested forum
 * structure that yields question-and-answer pairs. The FAQ walk passes one shared list down four
 * levels (forum, topic, post, reply). At each level a node may be a single object or an array, and
 * each level catches its own exceptions, so a bad element ends only the loop it occurs in. Each
 * reply under a post with a non-empty message becomes one FAQ entry.
 */
package com.teltavex.fighttv.parser;

import com.teltavex.fighttv.model.faqs.FAQ;
import com.teltavex.fighttv.model.others.ChangeLanguageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsParser {

    /**
     * Expects the response to be a top-level JSON array with one object per language, and builds
     * one ChangeLanguageModel for each in array order.
     */
    public static ArrayList<ChangeLanguageModel> parseChangeLanguageData(String response) {
        ArrayList<ChangeLanguageModel> languagesListData = new ArrayList<ChangeLanguageModel>();
        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {

                ChangeLanguageModel languageModel = new ChangeLanguageModel();
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                // All five keys are read with getString, which throws when one is missing; the
                // catch then returns the languages built so far. For an array of four where the
                // third lacks language_code, the list holds two entries.
                languageModel.setLanguageId(jsonobject.getString("language_id"));
                languageModel.setLanguageName(jsonobject.getString("language_name"));
                languageModel.setLanguageDescription(jsonobject.getString("language_description"));
                languageModel.setLanguageCode(jsonobject.getString("language_code"));
                languageModel.setRsrcBundlePath(jsonobject.getString("rsrc_bundle_path"));

                languagesListData.add(languageModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languagesListData;
    }

    /**
     * Starts the FAQ walk at forumCollection, which may be one object or an array. A missing key
     * gives an empty list, and a response that is not a JSON object is caught and also gives an
     * empty list.
     */
    public static List<FAQ> getFAQListFromResponse(String response) {
        List<FAQ> faqList = new ArrayList<FAQ>();
        try {
            JSONObject object = new JSONObject(response);
            Object objForumCollection = object.opt(JSON_TAG_FORUM_COLLECTION);
            if (objForumCollection != null) {
                if (objForumCollection instanceof JSONObject) {
                    getFAQ((JSONObject) objForumCollection, faqList);
                } else if (objForumCollection instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) objForumCollection).length(); i++) {
                        getFAQ(((JSONArray) objForumCollection).getJSONObject(i), faqList);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return faqList;
    }

    /**
     * Visits each forumTopicCollection under one forum node and appends to the shared list; an
     * error here is caught, so the caller's loop goes on to the next forum.
     */
    private static void getFAQ(JSONObject faqObj, List<FAQ> faqList) {
        try {
            Object objForumTopicCollection = faqObj.opt(JSON_TAG_FORUM_TOPIC_COLLECTION);
            if (objForumTopicCollection != null) {
                if (objForumTopicCollection instanceof JSONObject) {
                    getForumPostCollection((JSONObject) objForumTopicCollection, faqList);
                } else if (objForumTopicCollection instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) objForumTopicCollection).length(); i++) {
                        getForumPostCollection(((JSONArray) objForumTopicCollection).getJSONObject(i), faqList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visits each forumPostCollection entry under one topic; each entry is handled independently,
     * and a failure stops only the rest of this topic.
     */
    private static void getForumPostCollection(JSONObject objForumTopicCollection, List<FAQ> faqList) {
        try {
            Object objPostCollection = objForumTopicCollection.opt(JSON_TAG_FORUM_POST_COLLECTION);
            if (objPostCollection != null) {
                if (objPostCollection instanceof JSONObject) {
                    getForumPostCollectionItem((JSONObject) objPostCollection, faqList);
                } else if (objPostCollection instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) objPostCollection).length(); i++) {
                        getForumPostCollectionItem(((JSONArray) objPostCollection).getJSONObject(i), faqList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the question text from postEntity.postmessage and the answers from replyCollection, a
     * sibling of postEntity in the same entry. A post with no postEntity or no replyCollection
     * adds nothing.
     */
    private static void getForumPostCollectionItem(JSONObject objForumPostCollectionItem, List<FAQ> faqList) {
        try {
            JSONObject postEntity = objForumPostCollectionItem.optJSONObject(JSON_TAG_POST_ENTITY);
            if (postEntity != null) {
                String postmessage = postEntity.optString(JSON_TAG_POST_MESSAGE);
                Object replyObj = objForumPostCollectionItem.opt(JSON_TAG_REPLY_COLLECTION);
                if (replyObj != null) {
                    if (replyObj instanceof JSONObject) {
                        // One reply gives one FAQ; a post with three replies adds three entries
                        // with the same question and different answers.
                        fillFinalFAQList((JSONObject) replyObj, postmessage, faqList);
                    } else if (replyObj instanceof JSONArray) {
                        for (int i = 0; i < ((JSONArray) replyObj).length(); i++) {
                            fillFinalFAQList(((JSONArray) replyObj).getJSONObject(i), postmessage, faqList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a question-and-answer pair when the question text is non-empty; the answer is an
     * empty string when the reply key is missing, and the entry is still added.
     */
    private static void fillFinalFAQList(JSONObject replyCollection, String postmessage, List<FAQ> faqList) {
        FAQ item = null;
        String reply = replyCollection.optString(JSON_TAG_REPLY);
        // postmessage comes from optString, so it is empty rather than null when absent, and this
        // check skips posts without a question.
        if (!postmessage.isEmpty()) {
            item = new FAQ();
            item.setQuestion(postmessage);
            item.setAnswer(reply);
        }
        if (item != null) {
            faqList.add(item);
        }
    }

    private static String JSON_TAG_FORUM_COLLECTION = "forumCollection";
    private static String JSON_TAG_FORUM_TOPIC_COLLECTION = "forumTopicCollection";
    private static String JSON_TAG_FORUM_POST_COLLECTION = "forumPostCollection";
    private static String JSON_TAG_POST_ENTITY = "postEntity";
    private static String JSON_TAG_POST_MESSAGE = "postmessage";
    private static String JSON_TAG_REPLY_COLLECTION = "replyCollection";
    private static String JSON_TAG_REPLY = "reply";
}
