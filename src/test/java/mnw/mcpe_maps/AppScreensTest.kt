/*
 * Drives the whole app under Robolectric through the AppHost rule. Before each test it registers
 * the manifest's providers and starts a local feed server; after each test it resets the process
 * singletons. Each test reaches the main screen through launchToMain, and the age picks the path:
 * a minor gets ads at once, while an adult must first answer a consent dialog. The tests then use
 * menus, preferences, dialogs and back presses, and check stored prefs, Firebase objects, the
 * fragment stack and started intents. The main looper is idled after each step so posted work
 * lands before the asserts.
 */
package mnw.mcpe_maps

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.ads.AdManager
import app.rater.AppPrefs
import app.rater.AppRater
import app.settings.MainSettingsFragment
import app.settings.PrivacySettingsFragment
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Ads and consent, settings, privacy, help, navigation and the rate prompt. */
@RunWith(RobolectricTestRunner::class)
class AppScreensTest {
    @get:Rule
    val host = AppHost()

    private fun prefs(main: ActivityMain) = AppPrefs.getInstance(main)

    /**
     * Passes a menu item with the given id to the activity, then idles until the fragment it
     * opened is resumed. Only the id decides which screen opens.
     */
    private fun select(main: ActivityMain, id: Int) {
        main.onOptionsItemSelected(MenuBuilder(main).add(0, id, 0, ""))
        waitUntil { main.supportFragmentManager.fragments.last().isResumed }
    }

    private fun top(main: ActivityMain) = main.supportFragmentManager.fragments.last()

    /**
     * The consent form is shown as a platform AlertDialog, and the latest dialog is the form that
     * was just opened.
     */
    private fun consentDialog() = ShadowDialog.getLatestDialog() as android.app.AlertDialog

    /**
     * Registers a store activity for market links so the package manager can resolve one. As the
     * rate test shows, the rate prompt counts launches only when such a store exists.
     */
    private fun installStore(main: ActivityMain) = shadowOf(main.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=foo")),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })

    @Test
    fun minorsGetAdsWithoutConsentAndRemoteConfigReachesPrefs() {
        val main = launchToMain(age = 12)
        assertTrue((main.application as App).isInitialized)
        assertTrue(AdManager.getInstance(main).hasNativeAds())
        assertNotNull(AdManager.getInstance(main).interstitialAd)
        // With age 12 no consent is needed, and the remote config values reach prefs during
        // launch, with the interstitial and native-ad spacing both at 6.
        assertFalse(prefs(main).getBoolean("ad_consent_required", true))
        assertEquals(6, prefs(main).getInt("events_until_show_interstitial", 0))
        assertEquals(6, prefs(main).getInt("native_ads_offset", 0))
        assertTrue(prefs(main).getBoolean("premium_maps_enabled", false))

        // With ads loaded, every sixth row of the list is a native ad.
        val page = (top(main) as FragmListTabs).childFragmentManager.fragments.first { it.isResumed }
        val rows = (page.requireView() as androidx.recyclerview.widget.RecyclerView).adapter!!
        waitUntil { rows.itemCount == 7 }
        // There are seven rows. Row 0 has its own type, rows 1 to 5 share a type, and row 6, at
        // the native-ad offset of 6, takes the ad type.
        assertEquals(listOf(0, 1, 1, 1, 1, 1, 2), (0 until 7).map { rows.getItemViewType(it) })

        // Every third call shows the interstitial; the count is kept in prefs.
        prefs(main).putInt("events_until_show_interstitial", 3)
        val before = InterstitialAd.shown
        val calls = prefs(main).getInt("int_ad_call_count", 0)
        // calls % 3 calls have already run in the current group of three, so 3 - calls % 3 more
        // reach the next multiple of 3. Starting from calls = 4 that is two calls, which end on 6
        // and show one ad.
        repeat(3 - calls % 3) { main.showInterstitialIfDue(); ShadowLooper.idleMainLooper() }
        assertEquals(before + 1, InterstitialAd.shown)
        // The call right after a show starts a new group, so it shows nothing.
        main.showInterstitialIfDue()
        assertEquals(before + 1, InterstitialAd.shown)
        // Each call adds one to the stored count. Starting from 4, two calls and then one more
        // give 4 + 2 + 1 = 7.
        assertEquals(calls + 3 - calls % 3 + 1, prefs(main).getInt("int_ad_call_count", 0))

        // A free map's details show the native ad (badge, headline, body, button); a premium map's none.
        for ((id, ad) in listOf("3" to listOf("Ad", "Ad", "Placeholder ad", "Open"), "4" to emptyList())) {
            main.openFragment(FragmDetails.newInstance(id))
            waitUntil { top(main).let { it is FragmDetails && it.isResumed } }
            // texts keeps only the visible TextViews inside the placeholder, in layout order, so a
            // premium map gives an empty list.
            assertEquals(ad, texts(top(main).requireView().findViewById(R.id.fl_adplaceholder)))
        }
    }

    @Test
    fun adultsAnswerTheConsentFormBeforeAdsAndSettingsReopenIt() {
        val main = launchToMain(age = 30)
        // An adult of 30 needs consent, so no native ads load until the form is answered.
        assertTrue(prefs(main).getBoolean("ad_consent_required", false))
        assertFalse(AdManager.getInstance(main).hasNativeAds())
        // The positive button grants consent. Idling lets the grant reach prefs, the analytics
        // user property and the ad loader.
        consentDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs(main).getBoolean("ad_consent_granted", false))
        assertEquals("true", FirebaseAnalytics.getInstance(main).userProperties["allow_personalized_ads"])
        assertTrue(AdManager.getInstance(main).hasNativeAds())

        select(main, R.id.action_settings)
        val settings = top(main) as MainSettingsFragment
        // The ad personalization group is visible for a user who had to give consent.
        assertTrue(settings.findPreference<androidx.preference.Preference>("pref_cat_ad_personalization")!!.isVisible)
        val personalization = settings.findPreference<androidx.preference.Preference>("pref_ad_personalization")!!
        assertEquals("On", personalization.summary)
        assertEquals("1.0", settings.findPreference<androidx.preference.Preference>("pref_version")!!.summary)

        // A second tap while the form loads opens nothing more.
        val dialogs = ShadowDialog.getShownDialogs().size
        personalization.performClick()
        personalization.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        // Refusing in the reopened form sets the summary to Off and stores consent as not granted.
        consentDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Off", personalization.summary)
        assertFalse(prefs(main).getBoolean("ad_consent_granted", true))

        settings.findPreference<androidx.preference.Preference>("pref_privacy")!!.performClick()
        waitUntil { top(main) is PrivacySettingsFragment && top(main).isResumed }
    }

    @Test
    fun privacySwitchesAreStoredAndApplied() {
        val main = launchToMain(age = 12)
        main.openFragment(PrivacySettingsFragment.newInstance())
        waitUntil { top(main) is PrivacySettingsFragment && top(main).isResumed }
        val screen = top(main) as PreferenceFragmentCompat
        // Each performClick turns a switch off from its on default. The analytics change reaches
        // Firebase at once.
        screen.findPreference<SwitchPreferenceCompat>("pref_send_analytics")!!.performClick()
        assertFalse(prefs(main).getBoolean("analytics_enabled", true))
        assertFalse(FirebaseAnalytics.getInstance(main).isCollectionEnabled)
        screen.findPreference<SwitchPreferenceCompat>("pref_send_crash_reports")!!.performClick()
        assertFalse(prefs(main).getBoolean("crashlytics_enabled", true))
        // Crash reporting changes only on the next start, so turning it off shows a restart toast
        // instead.
        assertEquals(main.getString(R.string.restart_needed), ShadowToast.getTextOfLatestToast())

        // The next start applies both.
        FirebaseAnalytics.getInstance(main).setAnalyticsCollectionEnabled(true)
        (main.application as App).onCreate()
        assertFalse(FirebaseAnalytics.getInstance(main).isCollectionEnabled)
        assertFalse(com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }

    @Test
    fun helpUpAndBackNavigate() {
        val main = launchToMain(age = 12)
        select(main, R.id.action_help)
        val help = top(main) as FragmHelp
        // The help page loads from the app's bundled assets.
        assertEquals("file:///android_asset/help.html", shadowOf(help.requireView().findViewById<WebView>(R.id.wv_help)).lastLoadedUrl)
        assertTrue(help.requireView().paddingTop > 0)
        // The OK button leaves help and brings the tab list back to the top.
        help.requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitUntil { top(main) is FragmListTabs && top(main).isResumed }

        select(main, R.id.action_settings)
        // Home from settings returns to the list and leaves the back stack empty, rather than
        // adding an entry.
        main.onOptionsItemSelected(MenuBuilder(main).add(0, android.R.id.home, 0, ""))
        waitUntil { top(main) is FragmListTabs && top(main).isResumed }
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)

        main.onOptionsItemSelected(MenuBuilder(main).add(0, R.id.action_privacy_policy, 0, ""))
        // The privacy policy item starts a view intent for the URL held in the string resource.
        assertEquals(Uri.parse(main.getString(R.string.privacy_policy_url)), shadowOf(main).nextStartedActivity.data)

        // Back on the list asks for a second press. The first press shows the toast. The press
        // after the 2100 ms wait only shows the toast again, because that wait is longer than the
        // exit window. The third press comes within the window and finishes the activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // A recreated main screen (a tablet's rotation) keeps its stack, the deep link's details once
        // on top, and leaves no download receiver behind.
        val screen = Robolectric.buildActivity(ActivityMain::class.java, Intent().putExtra("DEEP_LINK_MAP_ID", "3")).setup()
        ShadowLooper.idleMainLooper()
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(1, screen.get().supportFragmentManager.backStackEntryCount)
        assertTrue(top(screen.get()) is FragmDetails)
        // Two receivers remain: one for main, which was finished but never destroyed, and one for
        // the recreated screen. The instance that recreate destroyed has dropped its own.
        assertEquals(2, shadowOf(main.application).registeredReceivers.count { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
    }

    @Test
    fun ratePromptCountsLaunchesWithAStoreAndStoresTheChoice() {
        val main = launchToMain(age = 12)
        val rater = main.getSharedPreferences("apprater", 0)
        AppRater.countLaunch(main)
        // No store is installed yet, so this launch is not counted.
        assertEquals(0L, rater.getLong("launch_count", 0))

        installStore(main)
        repeat(3) { AppRater.countLaunch(main) }
        // Three counted launches are not enough while the first launch is recent. Moving
        // date_firstlaunch back by one day plus 1 ms makes shouldShowRate true.
        assertFalse(AppRater.shouldShowRate(main))
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 86_400_001L).commit()
        assertTrue(AppRater.shouldShowRate(main))

        // Back on the list counts a launch and shows the prompt.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(android.R.id.title).let { it.isShown && it.text == main.getString(R.string.rateTitle) })
        // No exit toast appeared, so this back press went to the rate prompt and not to the exit
        // check.
        assertNull(ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.remindButton).performClick()
        // Remind later resets date_firstlaunch to 0, and the activity finishes.
        assertEquals(0L, rater.getLong("date_firstlaunch", -1))
        assertTrue(main.isFinishing)

        // Opening the dialog directly and choosing never stores dontshowagain. After that,
        // shouldShowRate stays false even though the first-launch date is old.
        AppRater.showRateDialog(main, FirebaseAnalytics.getInstance(main))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dontRemindButton).performClick()
        assertTrue(rater.getBoolean("dontshowagain", false))
        assertFalse(AppRater.shouldShowRate(main))
    }
}
