/*
 * Converts JSON responses holding profile, subscription, product, billing and cancellation-reason
 * data into model objects. Each static method finds the top-level "data" array and copies named
 * keys into setters on newly created models. The single-record methods read only element 0, and
 * the list methods walk every element in order. Each method catches any Exception, prints its
 * stack trace and returns what it had built so far. The methods share no state, so they can be
 * called in any order.
 */
package com.teltavex.fighttv.parser;

import android.util.Log;

import com.facebook.GraphRequest;
import com.teltavex.fighttv.model.others.UnsubscriptionReasonsModel;
import com.teltavex.fighttv.model.profile.BillingHistory;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.model.profile.SubscriptionDetails;
import com.teltavex.fighttv.model.settings.SubscriptionSaleableProductModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileParser {

    /**
     * Reads the first element of "data" as the consumer profile. optString gives "" for an absent
     * key and the text form of a non-string value, so a numeric zipcode 12345 becomes "12345".
     */
    public static ProfileDetails getProfileDetails(JSONObject json) {
        ProfileDetails details = new ProfileDetails();
        try {
        // Every setter repeats the same lookup of data[0]. A missing "data" array
        // (NullPointerException), an empty one or a non-object first element (JSONException)
        // therefore fails on this first line. In those cases the caller gets a ProfileDetails with
        // none of these fields set, not a half-filled one.
        details.setCnsmrFirstName(json.optJSONArray("data").getJSONObject(0).optString("cnsmrFirstName"));
        details.setCnsmrLastName(json.optJSONArray("data").getJSONObject(0).optString("cnsmrLastName"));
        details.setCnsmrId(json.optJSONArray("data").getJSONObject(0).optString("cnsmrId"));
        details.setCnsmrEmail(json.optJSONArray("data").getJSONObject(0).optString("cnsmrEmail"));
        details.setContactNo(json.optJSONArray("data").getJSONObject(0).optString("contactNo"));
        details.setBusId(json.optJSONArray("data").getJSONObject(0).optString("busId"));
        details.setGeoId(json.optJSONArray("data").getJSONObject(0).optString("geoId"));
        details.setLocId(json.optJSONArray("data").getJSONObject(0).optString("locId"));
        details.setAddressLine1(json.optJSONArray("data").getJSONObject(0).optString("addressLine1"));
        details.setAddressLine2(json.optJSONArray("data").getJSONObject(0).optString("addressLine2"));
        details.setRegistrationDate(json.optJSONArray("data").getJSONObject(0).optString("registrationDate"));
        details.setCity(json.optJSONArray("data").getJSONObject(0).optString("city"));
        details.setState(json.optJSONArray("data").getJSONObject(0).optString("state"));
        details.setZipcode(json.optJSONArray("data").getJSONObject(0).optString("zipcode"));
        details.setCountry(json.optJSONArray("data").getJSONObject(0).optString("country"));
        details.setCcHandle(json.optJSONArray("data").getJSONObject(0).optString("ccHandle"));
        details.setCcDesc(json.optJSONArray("data").getJSONObject(0).optString("ccDesc"));
        details.setCcExpiryDate(json.optJSONArray("data").getJSONObject(0).optString("ccExpiryDate"));
        details.setBillCycleStartDate(json.optJSONArray("data").getJSONObject(0).optString("billCycleStartDate"));
        details.setBillCycleEndDate(json.optJSONArray("data").getJSONObject(0).optString("billCycleEndDate"));
        details.setActiveFlag(json.optJSONArray("data").getJSONObject(0).optString("activeFlag"));
        details.setDeactivation_date(json.optJSONArray("data").getJSONObject(0).optString("deactivation_date"));
        details.setlTV(json.optJSONArray("data").getJSONObject(0).optString("lTV"));
        details.setGeoName(json.optJSONArray("data").getJSONObject(0).optString("geoName"));


         } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null, even when parsing failed, so callers cannot use null to detect an error.
        return details;
    }

    /**
     * Follows the same pattern as getProfileDetails for the subscription in data[0]. A lookup
     * failure on the first setter leaves every field unset.
     */
    public static SubscriptionDetails getSubscriptionDetails(JSONObject json) {

        SubscriptionDetails subscriptionDetails = new SubscriptionDetails();
        try {
            subscriptionDetails.setSubscriptionId(json.optJSONArray("data").getJSONObject(0).optString("subscriptionId"));
            subscriptionDetails.setProductId(json.optJSONArray("data").getJSONObject(0).optString("productId"));
            subscriptionDetails.setProductName(json.optJSONArray("data").getJSONObject(0).optString("productName"));
            subscriptionDetails.setSubscriptionStatus(json.optJSONArray("data").getJSONObject(0).optString("subscriptionStatus"));
            subscriptionDetails.setSubscriptionStartDate(json.optJSONArray("data").getJSONObject(0).optString("subscriptionStartDate"));
            subscriptionDetails.setSubscriptionEndDate(json.optJSONArray("data").getJSONObject(0).optString("subscriptionEndDate"));
            subscriptionDetails.setActiveFlag(json.optJSONArray("data").getJSONObject(0).optString("activeFlag"));
            subscriptionDetails.setLastPaymentDate(json.optJSONArray("data").getJSONObject(0).optString("lastPaymentDate"));
            subscriptionDetails.setConsumerId(json.optJSONArray("data").getJSONObject(0).optString("consumerId"));
            // The payment amount stays a string; any numeric value is converted to its text form
            // by optString, so 9.99 becomes "9.99".
            subscriptionDetails.setLastPaymentAmount(json.optJSONArray("data").getJSONObject(0).optString("lastPaymentAmount"));
            subscriptionDetails.setCoreSubscriptionId(json.optJSONArray("data").getJSONObject(0).optString("coreSubscriptionId"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return subscriptionDetails;
    }

    /**
     * Takes raw text rather than a parsed object. Malformed JSON throws in the constructor below,
     * which is caught, and an empty list is returned.
     */
    public static List<SubscriptionSaleableProductModel> getSaleableProducts(String json) {
        List<SubscriptionSaleableProductModel> saleableProducts = new ArrayList<>();

        try {
            JSONObject mainobj = new JSONObject(json);
            JSONArray dataarr = mainobj.optJSONArray("data");
            // A missing or empty "data" array returns an empty list without raising an exception,
            // unlike the billing and reason parsers.
            if (dataarr != null && dataarr.length() > 0) {
                for (int x = 0; x < dataarr.length(); x++) {
                    // getJSONObject throws if an element is not an object, which ends the loop.
                    // With data of [{...}, "x", {...}] the list holds only the first model.
                    JSONObject obj = dataarr.getJSONObject(x);
                    SubscriptionSaleableProductModel model = new SubscriptionSaleableProductModel();
                    model.setAvailableProductName(obj.optString("availableProductName"));
                    model.setAvailableProductDesc(obj.optString("availableProductDesc"));
                    model.setProductStartDate(obj.optString("productStartDate"));
                    model.setProductEndDate(obj.optString("productEndDate"));
                    model.setCoreProductId(obj.optString("coreProductId"));
                    model.setCrmId(obj.optString("crmId"));
                    // Trial fields are kept as strings exactly as sent; nothing here interprets
                    // them as booleans or numbers.
                    model.setTrialenabled(obj.optString("trialenabled"));
                    model.setTrialduration(obj.optString("trialduration"));
                    model.setProductPrice(obj.optString("productPrice"));
                    model.setProductCountry(obj.optString("productCountry"));
                    model.setProductCountryId(obj.optString("productCountryId"));
                    model.setProductPriceByCountry(obj.optString("productPriceByCountry"));
                    model.setCategory(obj.optString("category"));
                    model.setProductCurrencyByCountry(obj.optString("productCurrencyByCountry"));
                    // Models are added in array order, so list positions match the response order.
                    saleableProducts.add(model);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saleableProducts;
    }

        /**
         * Expects an already parsed object. If "data" is absent, optJSONArray returns null and the
         * length call throws a NullPointerException, which the catch turns into an empty list.
         */
        public static ArrayList<BillingHistory> getBillingHistory (JSONObject json){

            ArrayList<BillingHistory> billingHistoryList = new ArrayList<>();
            try {
                JSONArray jsonArrayHistory = json.optJSONArray("data");

                if (jsonArrayHistory.length() > 0) {
                    for (int i = 0; i < jsonArrayHistory.length(); i++) {

                        BillingHistory billingHistory = new BillingHistory();
                        // A non-object element aborts the loop here, before its model is created,
                        // so the list keeps only the entries before it.
                        JSONObject jsonObjectdata = jsonArrayHistory.getJSONObject(i);

                        billingHistory.setPaymentId(jsonObjectdata.optString("paymentId"));
                        billingHistory.setSubscriptionId(jsonObjectdata.optString("subscriptionId"));
                        billingHistory.setSubscriptionStartDate(jsonObjectdata.optString("subscriptionStartDate"));
                        billingHistory.setSubscriptionEndDate(jsonObjectdata.optString("subscriptionEndDate"));
                        billingHistory.setConsumerId(jsonObjectdata.optString("consumerId"));
                        billingHistory.setProductId(jsonObjectdata.optString("productId"));
                        billingHistory.setProductName(jsonObjectdata.optString("productName"));
                        billingHistory.setPaymentAmount(jsonObjectdata.optString("paymentAmount"));
                        billingHistory.setPaymentInstrument(jsonObjectdata.optString("paymentInstrument"));
                        billingHistory.setPaymentDate(jsonObjectdata.optString("paymentDate"));
                        billingHistory.setCurrencyCode(jsonObjectdata.optString("currencyCode"));
                        // Each entry is added only after all its fields are set, so the list never
                        // holds a half-filled BillingHistory.
                        billingHistoryList.add(billingHistory);
                    }
                }
            } catch (Exception e) {
            e.printStackTrace();
        }
       // May be shorter than the "data" array when an element failed to parse; callers cannot tell
       // a partial list from a complete one.
       return billingHistoryList;
    }

        /**
         * Parses raw text into cancellation reasons. Malformed JSON or a missing "data" array ends
         * in the catch with an empty list.
         */
        public static ArrayList<UnsubscriptionReasonsModel> getUnsubscriptionReasonsDetails (String json){
        ArrayList<UnsubscriptionReasonsModel> unsubscriptionReasonsModelList = new ArrayList<>();
        try {

           JSONObject jsonObject = new JSONObject(json);

           JSONArray jsonDataArray = jsonObject.optJSONArray("data");
           // Logs the element count under the Facebook SDK's GraphRequest tag. The length call
           // comes before any null check, so a missing array throws here and nothing is logged.
           Log.d(GraphRequest.TAG, "===jsonDataArray=>>"+jsonDataArray.length());
            if (jsonDataArray.length() > 0) {
                for (int i = 0; i < jsonDataArray.length(); i++)
                {

                    UnsubscriptionReasonsModel unSubscriptionReasonsModel = new UnsubscriptionReasonsModel();

                    // The element is fetched again for each field. If it is not an object, the
                    // first fetch throws and earlier reasons remain in the list.
                    unSubscriptionReasonsModel.setSubscriptionCancelReasonId(jsonDataArray.getJSONObject(i).optString("subscription_cancel_reason_id"));
                    unSubscriptionReasonsModel.setSubscriptionCancelReasonCoreId(jsonDataArray.getJSONObject(i).optString("subscription_cancel_reason_core_id"));
                    // Only this id is read as a number. optInt gives 0 when the key is missing or
                    // non-numeric, and it converts a numeric string such as "7" to 7.
                    unSubscriptionReasonsModel.setSubscriptionCancelReasonCrmId(jsonDataArray.getJSONObject(i).optInt("subscription_cancel_reason_crm_id"));
                    unSubscriptionReasonsModel.setReasonText(jsonDataArray.getJSONObject(i).optString("reason_text"));
                    unSubscriptionReasonsModel.setReasonDescription(jsonDataArray.getJSONObject(i).optString("reason_description"));

                    unsubscriptionReasonsModelList.add(unSubscriptionReasonsModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Holds one model per successfully parsed element, in the order the response sent them.
        return unsubscriptionReasonsModelList;
    }
    }
