/*
 * Decides when to ask the user to rate the app and shows that prompt, keeping its counters in the
 * "apprater" preferences file rather than in AppPrefs. countLaunch raises launch_count and stamps
 * date_firstlaunch the first time; shouldShowRate compares both with its thresholds.
 * showRateDialog builds a dialog with three buttons, and each button logs an analytics event,
 * updates the file, dismisses the dialog and finishes the activity. Counting and showing both stop
 * once dontshowagain is true.
 */
package app.rater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import android.app.Dialog;

import java.util.List;

import mnw.mcpe_maps.R;

public class AppRater {

    /**
     * Set by showRateDialog before any button can be pressed, and read by onRateClick to build the
     * store link.
     */
    private static String packageName;

    /**
     * Pops each child of buttonContainer in from zero to full size around its centre, one after
     * another. With three buttons they start at 600, 700 and 800 ms and each takes 100 ms. Does
     * nothing if the layout has no such container.
     */
    private static void animateChildren(RelativeLayout rateLayout) {
        LinearLayout layButtons = rateLayout.findViewById(R.id.buttonContainer);
        if (layButtons == null) return;
        long aniDelay = 600;
        long aniDuration = 100;
        for (int i = 0; i < layButtons.getChildCount(); i++) {
            View button = layButtons.getChildAt(i);
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(aniDuration);
            animation.setStartOffset(aniDelay);
            button.setAnimation(animation);
            button.animate();
            aniDelay += aniDuration;
        }
    }

    /**
     * No launch is counted when no store app resolves or the user has opted out, so in those cases
     * the counters never move toward the prompt.
     */
    public static void countLaunch(Context context) {

        if (!isMarketAvailable(context)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.apply();
    }

    /**
     * Resolves a store "details" VIEW intent; any matching activity counts as a store app being
     * present.
     */
    private static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=foo");
        intent.setData(uri);
        List list = context.getPackageManager().queryIntentActivities(
                intent, 0);

        if (list.isEmpty()) {
            return false; // market is not available
        } else {
            return true; // market is available
        }
    }

    /**
     * Setting dontshowagain makes countLaunch and shouldShowRate return early from now on. The
     * store page for this package then opens and the hosting activity finishes.
     */
    private static void onRateClick(FirebaseAnalytics analytics, SharedPreferences.Editor editor, Activity activity, Dialog moreDialog, View view) {
        analytics.logEvent("RATE_CLICKED", null);
        if (editor != null) {
            editor.putBoolean("dontshowagain", true).commit();
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        moreDialog.dismiss();
        activity.finish();
    }

    /**
     * Resets date_firstlaunch to 0 but keeps launch_count. The next countLaunch stamps a new
     * first-launch time, so the one-day wait starts over while the launch threshold stays met.
     */
    private static void onRemindLaterClick(FirebaseAnalytics analytics, SharedPreferences.Editor editor, Dialog moreDialog, Activity activity, View view) {
        analytics.logEvent("RATE_REMIND_LATER_CLICKED", null);
        if (editor != null) {
            editor.putLong("date_firstlaunch", 0);
            editor.commit();
        }
        moreDialog.dismiss();
        activity.finish();
    }

    private static void onDontRemindClick(FirebaseAnalytics analytics, SharedPreferences.Editor editor, Dialog moreDialog, Activity activity, View view) {
        analytics.logEvent("RATE_DONT_REMIND_CLICKED", null);
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        moreDialog.dismiss();
        activity.finish();
    }

    /**
     * Shows only when "dontshowagain" is not stored as true, a store app resolves, there are at
     * least 3 launches, and one day (86,400,000 ms) has passed since the first launch.
     */
    public static boolean shouldShowRate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return false;
        }

        long launch_count = prefs.getLong("launch_count", 0);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

        // isMarketAvailable is checked first, and the other tests are skipped if it fails. A
        // date_firstlaunch still at 0 passes the time test at once, because 0 + 86,400,000 is far
        // below the current time.
        return (isMarketAvailable(context) && launch_count >= 3 && System.currentTimeMillis() >= date_firstLaunch + 60 * 60 * 24 * 1000L);
    }

    public static void showRateDialog(final Activity activity, FirebaseAnalytics analytics) {
        packageName = activity.getApplicationContext().getPackageName();
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // All three button handlers share this one editor, and the pressed button commits its
        // change through it.
        final SharedPreferences.Editor editor = prefs.edit();

        final Dialog moreDialog = new Dialog(activity, R.style.dialogStyle);
        moreDialog.setTitle(activity.getString(R.string.rateTitle));
        RelativeLayout rateLayout = (RelativeLayout) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.rater_layout, null);

        Button rateBtn = rateLayout.findViewById(R.id.rateButton);
        rateBtn.setOnClickListener(view -> onRateClick(analytics, editor, activity, moreDialog, view));
        Button laterButton = rateLayout.findViewById(R.id.remindButton);
        laterButton.setOnClickListener(view -> onRemindLaterClick(analytics, editor, moreDialog, activity, view));
        Button dontRemindBtn = rateLayout.findViewById(R.id.dontRemindButton);
        dontRemindBtn.setOnClickListener(view -> onDontRemindClick(analytics, editor, moreDialog, activity, view));

        // With cancelling off, back presses and outside touches leave the dialog open. It closes
        // only through a button, and every button finishes the activity.
        moreDialog.setCancelable(false);
        moreDialog.setCanceledOnTouchOutside(false);
        moreDialog.setContentView(rateLayout);
        moreDialog.show();

        animateChildren(rateLayout);
    }
}
