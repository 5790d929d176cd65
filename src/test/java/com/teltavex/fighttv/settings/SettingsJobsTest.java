/*
 * Drives the Settings screen after a sign-in against the test back end. open() signs in, starts
 * MainActivity, asks it for a Settings tab and returns that tab's page, which page() finds among
 * SettingsFragment's child fragments. The helpers read dialogs, toasts and list rows through
 * idleUntil, because screens, requests and answers arrive as posted work. Several tests change the
 * back end part-way, by setBilling, by stop() or by editing its seed through reflection, to reach
 * refused and failing branches. The fields context, controller and settings are set by open() or
 * page() and read by the helpers within each test.
 */
package com.teltavex.fighttv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonObject;
import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.fragment.settings.SettingsBillingHistoryFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFAQsFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsGeneralFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsProfileEditFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsProfileFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsSubscriptionFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsSupportFragment;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings jobs (profile, password, plans, unsubscribe, bill info, billing history, language, support, FAQs) as a
 * signed-in user drives them, from SettingsFragment opened the way MainActivity opens it, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends BackendTest {

    /**
     * Set by signIn, in open() or in the tests that sign in themselves; the session calls and the
     * broadcast receiver go through it.
     */
    private Context context;
    /**
     * Kept so a test can reach the activity and drive its lifecycle, as the bill-info test does
     * with a restart.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Assigned inside page()'s wait condition, so after page() returns it holds the fragment found
     * by tag.
     */
    private SettingsFragment settings;

    /** Signs in, starts MainActivity and opens Settings on the tab as the drawer does, then returns that tab's page. */
    private <T extends Fragment> T open(int tab, Class<T> type) throws Exception {
        context = signIn("user@fighttv.example", "Passw0rd!");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The tests rely on this call adding SettingsFragment under its class's simple name, which
        // page() looks up.
        controller.get().setSettingsFragmentNew(tab);
        return page(type);
    }

    private <T extends Fragment> T page(Class<T> type) throws Exception {
        // Retries because the transaction is posted; the lookup must find the fragment and its
        // view must exist before its child pages are searched.
        idleUntil(() -> (settings = (SettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(SettingsFragment.class.getSimpleName())) != null && settings.getView() != null);
        // Only pages the pager has already created are children here; the first instance of the
        // type is returned.
        for (Fragment page : settings.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails at the assignment with ClassCastException.
     */
    private static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The row of a list at the position, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels binds holders for the rows that
        // fit, without waiting for a layout pass; a row beyond that height has no holder, and the
        // line below then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        // Returns an empty string, never null, when there is no dialog, no message view or the
        // dialog is no longer showing, so awaitDialog can compare with equals while polling.
        return message == null || !dialog.isShowing() ? "" : message.getText().toString();
    }

    /**
     * The latest dialog must be an AlertDialog; button is one of DialogInterface's BUTTON_
     * constants.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private static void awaitDialog(String text) throws Exception {
        idleUntil(() -> dialogText().equals(text));
    }

    private static void awaitToast(String text) throws Exception {
        // The expected text comes first, so a null while no toast has appeared only keeps the wait
        // going.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Counts the app's silent sign-ins (tryBasicAuthenticate's result broadcast) from now on. */
    private int[] countSignIns() {
        // Index 0 counts broadcasts whose authStatus extra is true, index 1 the rest; a missing
        // extra counts as a failure.
        final int[] outcome = {0, 0};
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                outcome[intent.getBooleanExtra("authStatus", false) ? 0 : 1]++;
            }
        }, new IntentFilter("com.teltavex.fighttv.app.android.action.broadcast"));
        // The receiver keeps updating this array, so callers poll it after starting a sign-in;
        // broadcasts sent before registration are not counted.
        return outcome;
    }

    /**
     * month is zero-based, as DatePickerDialog takes it, so 0 is January.
     */
    private static void pickDate(EditText field, int year, int month, int day) {
        // A click on the field is what brings up the picker, so the latest dialog right after is
        // that picker.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK press posted before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileTabShowsTheSavedProfile() throws Exception {
        SettingsProfileFragment profile = open(0, SettingsProfileFragment.class);

        // The three values come from the profile the seeded sign-in left in the session.
        assertEquals("Alex Rivera", ((TextView) view(profile, R.id.profile_name_tv)).getText().toString());
        assertEquals("user@fighttv.example", ((TextView) view(profile, R.id.profile_email_tv)).getText().toString());
        assertEquals("Active", ((TextView) view(profile, R.id.profile_status)).getText().toString());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPasswordThenTheNewOneSignsIn() throws Exception {
        SettingsProfileFragment profile = open(0, SettingsProfileFragment.class);
        view(profile, R.id.change_password_label).performClick();
        // The change-password dialog is a DialogFragment added under the tag fragment_forgot_pwd;
        // the wait covers its posted transaction.
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("fragment_forgot_pwd") != null);
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fragment_forgot_pwd");
        // The first field is the one the test fills with the current password.
        EditText old = view(dialog, R.id.editTextChangePasswordOTP), pass = view(dialog, R.id.editTextChangePasswordPass),
                confirm = view(dialog, R.id.editTextChangePasswordCpass);
        View submit = view(dialog, R.id.buttonChangePasswordSubmit);

        // Each submit fixes one field and checks the next error, which pins the order of the
        // checks: current password present, new password valid, then confirmation matching.
        submit.performClick();
        assertEquals(context.getString(R.string.hint_enter_password), old.getError().toString());
        old.setText("Wrong0ne!");
        pass.setText("short");
        submit.performClick();
        assertEquals(context.getString(R.string.str_password_validation), pass.getError().toString());
        pass.setText("N3wPassword");
        confirm.setText("N3wPassword?");
        submit.performClick();
        assertEquals(context.getString(R.string.hint_password_not_matched), confirm.getError().toString());

        // With every field valid the request reaches the back end, which refuses the wrong current
        // password; the stored hash stays that of the sign-in password and the dialog stays added.
        confirm.setText("N3wPassword");
        submit.performClick();
        awaitToast("The current password is wrong");
        // UserSession holds the encryptPasswordSHA256 form, so the comparison hashes the plain
        // text first.
        assertEquals(AppUtils.encryptPasswordSHA256("Passw0rd!"), UserSession.getPassword(context));
        assertTrue(dialog.isAdded());

        old.setText("Passw0rd!");
        submit.performClick();
        awaitToast("Your password was changed");
        // The dialog goes away only after the change succeeds, and the stored hash then moves to
        // the new password.
        idleUntil(() -> !dialog.isAdded());
        assertEquals(AppUtils.encryptPasswordSHA256("N3wPassword"), UserSession.getPassword(context));

        int[] signIns = countSignIns();
        NetworkAuthCalls.tryBasicAuthenticate(context);
        // Waits for either outcome, then requires a success, so a failed sign-in fails the
        // assertion instead of timing out.
        idleUntil(() -> signIns[0] + signIns[1] > 0);
        assertEquals("the stored new password signs in", 1, signIns[0]);
    }

    @Test
    public void planChangeIsRefusedUnpaidAndGoesThroughPaidBringingTheNewEntitlements() throws Exception {
        SettingsSubscriptionFragment tab = open(1, SettingsSubscriptionFragment.class);
        RecyclerView plans = view(tab, R.id.sub_plan_list);
        idleUntil(() -> plans.getAdapter() != null);
        // The back end offers one product more than this; the test expects the ONETIME one left
        // out of the list.
        assertEquals("the ONETIME product is not a plan", 3, plans.getAdapter().getItemCount());
        // Positions are found by name because the row order is the back end's; -1 stays if a name
        // is missing, and the row lookups below then fail.
        int basic = -1, premium = -1;
        for (int i = 0; i < 3; i++) {
            String name = ((TextView) row(plans, i).findViewById(R.id.sub_plan_name)).getText().toString();
            boolean marked = row(plans, i).findViewById(R.id.imageViewSubscriptionCheck).getVisibility() == View.VISIBLE;
            assertEquals(name + " is marked only if current", name.equals("Basic"), marked);
            basic = name.equals("Basic") ? i : basic;
            premium = name.equals("Premium") ? i : premium;
        }

        // Upgrading with the current plan still selected is refused with
        // str_package_already_available.
        view(tab, R.id.buttonSubscriptionUpgrade).performClick();
        awaitDialog(context.getString(R.string.str_package_already_available));
        press(DialogInterface.BUTTON_POSITIVE);

        // Selecting Premium moves the check mark off Basic.
        row(plans, premium).findViewById(R.id.layoutMain).performClick();
        assertEquals(View.GONE, row(plans, basic).findViewById(R.id.imageViewSubscriptionCheck).getVisibility());
        view(tab, R.id.buttonSubscriptionUpgrade).performClick();
        awaitDialog(context.getString(R.string.str_upgrade_confirmation));
        press(DialogInterface.BUTTON_POSITIVE);
        // Billing has not been set to pay yet, so the change is refused and the answer says so.
        awaitDialog("Payment was not completed, so your plan was not changed");
        // Counting starts just before OK, because dismissing the answer signs the app in again;
        // after that sign-in the product is still PRD-BASIC.
        int[] signIns = countSignIns();
        press(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> signIns[0] == 1);
        assertEquals("PRD-BASIC", LoginParser.getProductDetails(context).getCore_product_id());

        // The billing function receives consumer, item and amount; answering true makes every
        // payment go through.
        backend.setBilling((consumer, item, amount) -> true);
        view(tab, R.id.buttonSubscriptionUpgrade).performClick();
        awaitDialog(context.getString(R.string.str_upgrade_confirmation));
        press(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("Your plan is now Premium");
        press(DialogInterface.BUTTON_POSITIVE);
        // The second sign-in, after the paid change, brings PRD-PREMIUM and its two live events
        // into the session.
        idleUntil(() -> signIns[0] == 2);
        assertEquals("PRD-PREMIUM", LoginParser.getProductDetails(context).getCore_product_id());
        assertEquals("Premium's live events", 2, LoginParser.getSubscribedLiveEvents(context).size());
    }

    @Test
    public void unsubscribeSendsNothingUntilAReasonIsCheckedThenShowsTheAnswer() throws Exception {
        SettingsSubscriptionFragment tab = open(1, SettingsSubscriptionFragment.class);
        view(tab, R.id.unsub_text).performClick();
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("fragment_subscription_dialog") != null);
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fragment_subscription_dialog");
        RecyclerView reasons = view(dialog, R.id.recyclerUnsubscribeReasons);
        // Three reasons are offered; the first is read by its checkbox label.
        assertEquals(3, reasons.getAdapter().getItemCount());
        CheckBox expensive = row(reasons, 0).findViewById(R.id.cbUnsubscriptionReason);
        assertEquals("Too expensive", expensive.getText().toString());

        // No reason is checked, so this press sends nothing; checking and unchecking the first
        // reason brings the state back to none, so the second press sends nothing either.
        view(dialog, R.id.btnUnsubscribe).performClick();
        expensive.performClick();
        expensive.performClick();
        view(dialog, R.id.btnUnsubscribe).performClick();

        ((CheckBox) row(reasons, 2).findViewById(R.id.cbUnsubscriptionReason)).performClick();
        view(dialog, R.id.btnUnsubscribe).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The end date is not fixed, so only the start of the toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your plan is cancelled and ends on "));
        // The cancel path was requested once in the whole test, which shows that neither earlier
        // press reached the back end.
        assertEquals("only the checked reason was sent", 1, Collections.frequency(backend.requested(), "/core/subscription/cancel"));
    }

    @Test
    public void faqSearchShowsNoOtherQuestionExpanded() throws Exception {
        SettingsFAQsFragment tab = open(6, SettingsFAQsFragment.class);
        RecyclerView faqs = view(tab, R.id.recycler_view_faqs);
        // The back end's four questions must be in before a row is tapped.
        idleUntil(() -> faqs.getAdapter().getItemCount() == 4);
        // Expands the first question, then filters, to check that the expansion does not carry
        // over to whichever question lands in row 0.
        row(faqs, 0).findViewById(R.id.layout_question).performClick();
        ((EditText) view(tab, R.id.edt_search_faqs)).setText("PLAN");
        assertEquals(View.GONE, row(faqs, 0).findViewById(R.id.txt_answer).getVisibility());
    }

    @Test
    public void billInfoTabOpensTheWebBillingPageAndTheTabsGoBackToTheProfile() throws Exception {
        open(0, SettingsProfileFragment.class);
        ViewPager pager = settings.getView().findViewById(R.id.pager);
        ((TabLayout) settings.getView().findViewById(R.id.settings_tabs)).getTabAt(2).select();

        // Selecting the bill-info tab starts WebBrowserActivity, read from the activity's recorded
        // starts.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());
        // The URL is WS_SETTING followed by the session's auth token, client id, consumer id,
        // device id and business id, then isExternal=T, in this order.
        assertEquals(context.getString(R.string.WS_SETTING) + "authToken=" + UserSession.getAuthToken(context) + "&clientId="
                + UserSession.getClientId(context) + "&consumerId=" + UserSession.getCoreConsumerId(context) + "&deviceId="
                + TemplateSession.getDeviceId(context) + "&busId=" + TemplateSession.getBusinessId(context) + "&isExternal=T",
                started.getStringExtra("open_url"));
        // The pager still moves to tab 2 while the browser starts.
        assertEquals(2, pager.getCurrentItem());

        // Building the browser from the same intent shows it loads exactly the URL it was given.
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        assertEquals(started.getStringExtra("open_url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Coming back from the browser runs pause, stop, restart, start and resume; afterwards the
        // pager is back on the profile tab, 0.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void billingHistoryChecksTheDatesThenListsPaymentsNewestFirstAndPurchases() throws Exception {
        SettingsBillingHistoryFragment tab = open(3, SettingsBillingHistoryFragment.class);
        // Made first so that the purchases list has exactly one row to show.
        buyFreeEvent();
        EditText from = view(tab, R.id.edtFromDate), to = view(tab, R.id.edtToDate);
        View go = view(tab, R.id.btnGo);

        // Go checks the start date, then the end date, then that the start is not after the end;
        // the reversed range also clears the start field.
        go.performClick();
        assertEquals("Please enter start date", ShadowToast.getTextOfLatestToast());
        pickDate(from, 2000, 0, 31);
        go.performClick();
        assertEquals("Please enter end date", ShadowToast.getTextOfLatestToast());
        pickDate(to, 2000, 0, 1);
        go.performClick();
        assertEquals("Please select valid date range", ShadowToast.getTextOfLatestToast());
        assertEquals("", from.getText().toString());

        pickDate(from, 2000, 0, 1);
        go.performClick();
        ViewFlipper payments = view(tab, R.id.subBillingViewFlipper), purchases = view(tab, R.id.otpViewFlipper);
        // Results arrive after a request, so the wait is on the flippers' displayed children
        // rather than on the lists.
        idleUntil(() -> payments.getDisplayedChild() == 2 && purchases.getDisplayedChild() == 1);

        // Setting the text directly skips the picker; 90 days back to one day ahead keeps the
        // purchase just made inside the range.
        from.setText(AppUtils.getDateFromTimestamp(System.currentTimeMillis() - 90L * 24 * 3600 * 1000, "yyyy-MM-dd"));
        to.setText(AppUtils.getDateFromTimestamp(System.currentTimeMillis() + 24L * 3600 * 1000, "yyyy-MM-dd"));
        go.performClick();
        idleUntil(() -> payments.getDisplayedChild() == 1 && purchases.getDisplayedChild() == 1);
        RecyclerView paymentList = view(tab, R.id.rvSubBillingList), purchaseList = view(tab, R.id.rvOTPList);
        assertEquals(3, paymentList.getAdapter().getItemCount());
        assertEquals(1, purchaseList.getAdapter().getItemCount());
        String newest = ((TextView) row(paymentList, 0).findViewById(R.id.tvPaymentDate)).getText().toString();
        String oldest = ((TextView) row(paymentList, 2).findViewById(R.id.tvPaymentDate)).getText().toString();
        // Row 0 must compare greater than row 2 as a string, which is how the test checks that the
        // newest payment comes first.
        assertTrue(newest + " before " + oldest, newest.compareTo(oldest) > 0);
    }

    /** A purchase of the free event EV-202 on the back end, as the live-events screen makes it. */
    private void buyFreeEvent() throws Exception {
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("coreconsumerid", UserSession.getCoreConsumerId(context));
        param.put("corecontentid", "EV-202");
        param.put("geoid", UserSession.getGeoLocation(context));
        // Filled by either callback, with the result body or the error message; null means no
        // answer yet, which the wait relies on.
        final String[] answer = {null};
        // Goes through the app's own network layer with WS_BASE_URL plus the one-time purchase
        // path and the parameters built above.
        NetworkAPIFactory.getDefaultNetworkAQueryAPI().createAQueryConnection(context,
                context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_PUT_ONETIME_MEDIA_PURCHASE), new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        answer[0] = errorBundle.getErrorMessage();
                    }
                }, param, 1);
        idleUntil(() -> answer[0] != null);
        // The whole answer is the failure message, so a refusal or an error shows what came back.
        assertTrue(answer[0], answer[0].contains("Purchase complete"));
    }

    @Test
    public void choosingALanguageRelabelsTheAppAndAFailurePutsTheChoiceBack() throws Exception {
        context = signIn("user@fighttv.example", "Passw0rd!");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opened as the update dialogs open it, on the plan tab; then the General tab is chosen.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.container, SettingsFragment.newInstance(1),
                SettingsFragment.class.getSimpleName()).addToBackStack(null).commit();
        SettingsGeneralFragment tab = page(SettingsGeneralFragment.class);
        TabLayout tabs = settings.getView().findViewById(R.id.settings_tabs);
        // Tab 4 is the General tab, whose page holds the language list and the news switch.
        tabs.getTabAt(4).select();
        RecyclerView languages = view(tab, R.id.recyclerview_language);
        idleUntil(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() == 2);
        assertTrue("English is preselected", row(languages, 0).findViewById(R.id.main).isSelected());
        CompoundButton news = view(tab, R.id.switch_btn_news);
        // The news switch only has to flip its checked state on a click.
        boolean was = news.isChecked();
        news.performClick();
        assertNotEquals(was, news.isChecked());

        // Picking Spanish relabels the Settings tabs and the bottom navigation in place, while the
        // selected tab stays on General, 4.
        row(languages, 1).findViewById(R.id.main).performClick();
        idleUntil(() -> "Suscripción".equals(tabs.getTabAt(1).getText().toString()));
        assertEquals("es", UserSession.getPreferredLanguage(context).getLanguage_code());
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals("Noticias", ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation))
                .getMenu().findItem(R.id.action_settings).getTitle().toString());

        // With the back end stopped, picking English fails: the stored language stays es and the
        // selection goes back to Spanish.
        backend.stop();
        row(languages, 0).findViewById(R.id.main).performClick();
        awaitToast(context.getString(R.string.error_in_setting_language));
        assertEquals("es", UserSession.getPreferredLanguage(context).getLanguage_code());
        assertTrue(row(languages, 1).findViewById(R.id.main).isSelected());
        assertFalse(row(languages, 0).findViewById(R.id.main).isSelected());
    }

    @Test
    public void aLanguageTheServerRefusesIsPutBack() throws Exception {
        SettingsGeneralFragment tab = open(4, SettingsGeneralFragment.class);
        RecyclerView languages = view(tab, R.id.recyclerview_language);
        idleUntil(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() == 2);
        // The back end stops offering Spanish after the list was shown.
        JsonObject seed = ReflectionHelpers.getField(ReflectionHelpers.getField(backend, "store"), "seed");
        seed.getAsJsonArray("languages").remove(1);
        // The server no longer knows the picked language, so the choice is refused and the
        // selection returns to English.
        row(languages, 1).findViewById(R.id.main).performClick();
        awaitToast(context.getString(R.string.error_in_setting_language));
        assertTrue(row(languages, 0).findViewById(R.id.main).isSelected());
        assertFalse(row(languages, 1).findViewById(R.id.main).isSelected());
    }

    @Test
    public void aLanguageListAnsweredWithoutABodyShowsTheStoredListWithEnglishMarked() throws Exception {
        context = signIn("user@fighttv.example", "Passw0rd!");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The back end is stopped before Settings opens, so the language-list request cannot be
        // answered over the network.
        backend.stop();
        controller.get().setSettingsFragmentNew(4);
        SettingsGeneralFragment tab = page(SettingsGeneralFragment.class);
        // Waits until the fragment's progressDialog, read by reflection, is no longer showing
        // before the answer is fed in by hand.
        idleUntil(() -> !((Dialog) ReflectionHelpers.getField(tab, "progressDialog")).isShowing());
        // The list request's answer: status 200, no body.
        ((AjaxCallback<String>) ReflectionHelpers.getField(tab, "jsonCallback")).callback("", null, new AjaxStatus());
        RecyclerView languages = view(tab, R.id.recyclerview_language);
        // With no list in the answer the stored list is shown with English marked; picking the
        // second language fails against the stopped back end, and English stays marked.
        assertTrue(row(languages, 0).findViewById(R.id.main).isSelected());
        row(languages, 1).findViewById(R.id.main).performClick();
        awaitToast(context.getString(R.string.error_in_setting_language));
        assertTrue(row(languages, 0).findViewById(R.id.main).isSelected());
    }

    @Test
    public void feedbackGoesOutWithoutAStoredProfileAndTheEditScreenShowsAProfileWithoutAnActiveFlag() throws Exception {
        SettingsSupportFragment tab = open(5, SettingsSupportFragment.class);
        ((EditText) view(tab, R.id.edt_message)).setText("The stream stops at 10 pm.");
        ProfileDetails profile = UserSession.getProfileObj(context);
        // The stored profile is cleared before sending, so the feedback must go out without it.
        UserSession.saveProfileObj(context, null);
        view(tab, R.id.btn_send_msg).performClick();
        idleUntil(() -> dialogText().startsWith("Thank you, your feedback was received"));

        // A profile whose active flag is null must show an empty status.
        profile.setActiveFlag(null);
        UserSession.saveProfileObj(context, profile);
        SettingsProfileEditFragment edit = SettingsProfileEditFragment.newInstance();
        // commitNow attaches the edit screen at once, so its views can be read without waiting.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.container, edit).commitNow();
        assertEquals("user@fighttv.example", ((TextView) view(edit, R.id.profile_email)).getText().toString());
        assertEquals("", ((TextView) view(edit, R.id.profile_status)).getText().toString());
    }

    @Test
    public void supportRequiresEveryFieldAndAValidEmailThenShowsTheAnswer() throws Exception {
        SettingsSupportFragment tab = open(5, SettingsSupportFragment.class);
        EditText name = view(tab, R.id.edt_name), email = view(tab, R.id.edt_email), message = view(tab, R.id.edt_message);
        View send = view(tab, R.id.btn_send_msg);
        // Name and email start filled in from the stored profile.
        assertEquals("Alex Rivera", name.getText().toString());
        assertEquals("user@fighttv.example", email.getText().toString());

        // The checks run in this order: every field filled, then the email's form, then the send.
        send.performClick();
        awaitDialog(context.getString(R.string.fill_all_the_fields));
        message.setText("The stream stops at 10 pm.");
        email.setText("alex@");
        send.performClick();
        awaitDialog(context.getString(R.string.invalid_email_id));
        email.setText("alex@fighttv.example");
        send.performClick();
        idleUntil(() -> dialogText().startsWith("Thank you, your feedback was received"));
    }

    @Test
    public void faqsExpandCollapseAndFilterByQuestion() throws Exception {
        SettingsFAQsFragment tab = open(6, SettingsFAQsFragment.class);
        RecyclerView faqs = view(tab, R.id.recycler_view_faqs);
        idleUntil(() -> faqs.getAdapter().getItemCount() == 4);
        View first = row(faqs, 0);
        assertEquals("How do I change my password?", ((TextView) first.findViewById(R.id.txt_question)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.txt_answer).getVisibility());
        first.findViewById(R.id.layout_question).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_answer).getVisibility());
        first.findViewById(R.id.layout_question).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.txt_answer).getVisibility());

        EditText search = view(tab, R.id.edt_search_faqs);
        search.setText("PLAN");
        // Filtering happens on setText with no wait, and matching ignores case, so PLAN finds the
        // lowercase question.
        assertEquals(1, faqs.getAdapter().getItemCount());
        assertEquals("How do I change my plan?", ((TextView) row(faqs, 0).findViewById(R.id.txt_question)).getText().toString());
        search.setText("settings");
        TextView none = view(tab, R.id.txt_no_data);
        // A word found only in an answer leaves no rows and shows the no-data text with the query
        // in quotes.
        assertEquals("answers are not searched", View.VISIBLE, none.getVisibility());
        assertEquals(context.getString(R.string.faqs_no_results_found_for) + " 'settings'", none.getText().toString());
    }
}
