/*
 * Makes the user give an age once, then opens ActivitySplash, passing on any map id that arrived
 * through a dynamic link. onCreate first asks FirebaseDynamicLinks for a pending link. Success,
 * failure and a thrown exception all lead to checkAgeAndProceed, which goes straight to openSplash
 * when the age flag is stored, and otherwise inflates the picker screen. The picker's listener
 * keeps selectedAge and the Continue button's activated state in step. onContinueClicked writes
 * the age and ad-consent flags to AppPrefs before calling openSplash, which finishes this
 * activity.
 */
package mnw.mcpe_maps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.rater.AppPrefs;

import helpers.ViewHelper;

/**
 * Age selection screen. Asks for the user's age once, then opens {@link ActivitySplash}.
 */
public class ActivitySplashAge extends Hilt_ActivitySplashAge {

    ViewHelper fontLoader;
    AppPrefs prefs;
    FirebaseAnalytics analytics;
    FirebaseDynamicLinks dynamicLinks;


    FirebaseCrashlytics crashlytics;

    /**
     * Follows the picker and stays 0 until the user scrolls it; onContinueClicked treats 0 as no
     * choice made.
     */
    private int selectedAge;

    private boolean underage;

    // Set from the "id" query parameter of a dynamic link; passed on by openSplash().
    private String deepLinkMapId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The age check runs only from these callbacks, so deepLinkMapId is already filled
            // before openSplash reads it. Passing this activity as the first argument ties both
            // listeners to it.
            dynamicLinks.getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::onDynamicLinkFound)
                .addOnFailureListener(this, this::onDynamicLinkFailed);
        } catch (Exception e) {
            // If the lookup itself throws, the flow goes on without a deep link; otherwise nothing
            // would set a layout or move on.
            checkAgeAndProceed();
        }
    }

    private void onDynamicLinkFound(PendingDynamicLinkData pendingData) {
        // A null result, or a link without an "id" query parameter, leaves deepLinkMapId null, and
        // openSplash then adds no extra.
        Uri url = null;
        if (pendingData != null) {
            url = pendingData.getLink();
        }
        if (url != null) {
            deepLinkMapId = url.getQueryParameter("id");
        }
        checkAgeAndProceed();
    }

    private void onDynamicLinkFailed(Exception e) {
        crashlytics.recordException(e);
        checkAgeAndProceed();
    }

    private void checkAgeAndProceed() {
        // Only onContinueClicked writes this key. Once it is true, later launches skip the picker
        // and never call setContentView here.
        if (prefs.getBoolean("prefs_is_age_set", Boolean.FALSE)) {
            openSplash();
        } else {
            setContentView(R.layout.act_splash_age);
            setupViews();
        }
    }

    private void setupViews() {
        TextView appName = findViewById(R.id.tv_app_name);
        fontLoader.setFont("Minecrafter.ttf", appName);

        Button btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this::onContinueClicked);

        NumberPicker npAge = findViewById(R.id.np_age);
        // 0 is the picker's starting value and means unset, so the real ages are 1 to 99.
        npAge.setMinValue(0);
        npAge.setMaxValue(99);
        npAge.setOnValueChangedListener((picker, oldVal, newVal) -> onAgeChanged(btnContinue, picker, oldVal, newVal));
    }

    private void onContinueClicked(View v) {
        if (selectedAge == 0) {
            Toast.makeText(this, R.string.select_your_age, Toast.LENGTH_SHORT).show();
            return;
        }

        prefs.putBoolean("prefs_is_age_set", true);

        // Example: 17 gives underage true and forces both ad-consent keys to false. 18 gives false
        // and leaves the consent keys as they were.
        underage = selectedAge < 18;
        prefs.putBoolean("prefs_is_underage",  underage);
        if (underage) prefs.putBoolean("ad_consent_required", false);
        if (underage) prefs.putBoolean("ad_consent_granted",  false);

        analytics.logEvent(underage ? "AGE_SELECTED_UNDERAGE" : "AGE_SELECTED_ADULT", null);
        openSplash();
    }

    private void onAgeChanged(Button btnContinue, NumberPicker picker, int oldVal, final int newVal) {
        selectedAge = newVal;
        btnContinue.setActivated(newVal > 0);
    }

    private void openSplash() {
        Intent i = new Intent(this, ActivitySplash.class);
        if (deepLinkMapId != null) {
            i.putExtra("DEEP_LINK_MAP_ID", deepLinkMapId);
        }
        startActivity(i);
        // finish() takes this screen off the back stack, so Back from ActivitySplash does not
        // return to it.
        finish();
    }
}
