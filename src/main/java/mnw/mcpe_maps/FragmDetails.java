/*
 * Shows one map's details screen: the map record built from the "id" argument fills the views, and
 * its download, favorite, translation, share and reward-unlock actions are tied to buttons and the
 * menu. The lifecycle order matters: onCreate caches the activity and action bar, onViewCreated
 * binds views and the recommendation grid, onActivityCreated builds mapInfo and populates the
 * views, and onResume attaches a download listener and refreshes the panels, which onPause
 * detaches. The downloading flag, set from the download manager's running-download lookup and from
 * its callbacks, picks which panel is shown. A premium map that is still locked must be unlocked
 * through a rewarded ad before downloadMap enqueues its file.
 */
package mnw.mcpe_maps;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.DownloadManager;
import app.ads.FileUtils;
import app.ads.IntentUtils;
import app.ads.MapRepository;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

import maps.MapInfo;

import net.ConnectivityChecker;

import app.rater.AppPrefs;

import helpers.ViewHelper;

import zorioutils.ui.ObservableScrollView;

/**
 * Handles its own button clicks and scroll events, so a single instance serves as the listener for
 * all of them.
 */
public class FragmDetails extends Hilt_FragmDetails
    implements View.OnClickListener, ObservableScrollView.ScrollListener
{
    // UI elements
    private ObservableScrollView scrollView;
    private ImageView coverImage;
    private TextView nameText;
    private TextView progressText;
    private TextView descriptionText;
    private TextView creatorText;
    private ImageButton translateButton;
    private TextView creatorLinkText;
    private TextView typeText;
    private TextView sizeText;
    private TextView versionText;
    private View updateNeededGroup;
    private View warningGroup;
    private View separatorLine;
    private RelativeLayout progressPanel;
    private FrameLayout downloadedPanel;
    private Button downloadButton;
    private ImageButton favoriteButton;
    private FrameLayout downloadButtonContainer;
    private ProgressBar downloadProgressBar;
    
    private NativeAdView nativeAdView;
    private NativeAd nativeAd;

    /**
     * Host activity cast in onCreate; used as the context for dialogs, intents, file checks and
     * UI-thread posting.
     */
    private ActivityMain activity;
    private ActionBar actionBar;
    /**
     * Starts at alpha 0 in onActivityCreated and is driven by onScrollChanged. onDestroy resets it
     * to 255 because the action bar keeps this drawable after the fragment is gone.
     */
    private Drawable actionBarBackground;
    /**
     * Built in onActivityCreated only when the map is locked, so it stays null for unlocked maps;
     * downloadMap shows it only in the locked case.
     */
    private AlertDialog rewardDialog;
    // Map data
    MapInfo mapInfo;
    @Inject
    MapRepository mapRepository;
    @Inject
    AppPrefs prefs;

    /**
     * True means the next translate tap shows the original description; false means it shows the
     * translation. It starts true whichever text populateViews chose.
     */
    private boolean descriptionInEnglish = true;

    @Inject
    DownloadManager downloadManager;

    @Inject
    AdManager adManager;

    @Inject
    FirebaseAnalytics analytics;
    @Inject
    FirebaseCrashlytics crashlytics;
    /**
     * Only true between a successful enqueue and the complete or error callback, or a reset that
     * finds the download gone. It decides which
     * of the download, progress and downloaded panels are visible.
     */
    private boolean downloading;
    /**
     * Id returned by findRunningDownload, with -1 meaning no running download; cancelDownload
     * passes it to the download manager.
     */
    private Long downloadId;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate( R.layout.fr_details, container, false );
    }

    @Override
    public void onViewCreated( View fragmentView, Bundle savedInstanceState )
    {
        super.onViewCreated( fragmentView, savedInstanceState );

        // Registers which child views hold the icon, headline, body and call to action, so
        // populateNativeAdView can later fill them from an ad.
        nativeAdView = fragmentView.findViewById( R.id.fl_adplaceholder );
        nativeAdView.setIconView( nativeAdView.findViewById( R.id.native_ad_icon ) );
        nativeAdView.setHeadlineView( nativeAdView.findViewById( R.id.native_ad_headline ) );
        nativeAdView.setBodyView( nativeAdView.findViewById( R.id.native_ad_body ) );
        nativeAdView.setCallToActionView( nativeAdView.findViewById( R.id.native_ad_call_to_action ) );

        scrollView = fragmentView.findViewById( R.id.sv_sv );
        // Drives onScrollChanged for the fading bar and the parallax cover; onDestroy removes it.
        scrollView.setScrollListener( this );

        coverImage = fragmentView.findViewById( R.id.iv_image );
        nameText = fragmentView.findViewById( R.id.tv_name );
        updateNeededGroup = fragmentView.findViewById( R.id.group_update_needed );
        warningGroup = fragmentView.findViewById( R.id.group_warning );
        descriptionText = fragmentView.findViewById( R.id.tv_description );
        creatorText = fragmentView.findViewById( R.id.tv_creator );
        translateButton = fragmentView.findViewById( R.id.ib_translate );
        creatorLinkText = fragmentView.findViewById( R.id.tv_creator_link );
        typeText = fragmentView.findViewById( R.id.tv_type );
        sizeText = fragmentView.findViewById( R.id.tv_size );
        versionText = fragmentView.findViewById( R.id.tv_mcpe_version );
        separatorLine = fragmentView.findViewById( R.id.line2 );

        downloadedPanel = fragmentView.findViewById( R.id.fl_downloaded_panel );

        downloadButton = fragmentView.findViewById( R.id.btn_download );
        downloadButtonContainer = fragmentView.findViewById( R.id.fl_btn_download );

        ImageButton cancelButton = fragmentView.findViewById( R.id.ib_cancel );
        favoriteButton = fragmentView.findViewById( R.id.ib_favorite );

        Button playButton = fragmentView.findViewById( R.id.btn_play );

        progressPanel = fragmentView.findViewById( R.id.rl_downloadProgress );
        progressText = fragmentView.findViewById( R.id.tv_progress );
        downloadProgressBar = fragmentView.findViewById( R.id.pb_pb );
        // One listener for all five buttons; onClick dispatches on the view id.
        ViewHelper.setOnClickListener( this, downloadButton, playButton, cancelButton, favoriteButton, translateButton );

        RecyclerView recommendationsRecycler = fragmentView.findViewById( R.id.rv_recommendations );
        // Two-column grid with vertical scrolling turned off, so vertical drags are left to the
        // enclosing ObservableScrollView.
        recommendationsRecycler.setLayoutManager( new GridLayoutManager( activity, 2 ) {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        } );
        // Tapping a recommendation passes its id to openRecommendation, which opens a new details
        // fragment for it. onCreate has already set activity, because it always runs before the
        // view is created.
        recommendationsRecycler.setAdapter( new RecommendationsAdapter(activity, this::openRecommendation, mapRepository.getRandomFeatured()) );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Needed for onCreateOptionsMenu to be called, which adds the share item.
        setHasOptionsMenu( true );
        // Throws ClassCastException if the host is not ActivityMain.
        activity = (ActivityMain) getActivity();
        actionBar = activity.getSupportActionBar();
    }

    // =============================================================================================
    // SCREEN STATE & CONTENT UPDATES
    // =============================================================================================

    private void startDownload()
    {
        // Attaches to a download already enqueued for this map's URL and does not enqueue one
        // itself. downloadMap calls it right after enqueueing, and onResume calls it to reattach
        // after a pause.
        downloadId = downloadManager.findRunningDownload(mapInfo.getUrl());
        // A lookup result of -1 leaves downloading false and registers no listener.
        downloading = (downloadId != -1);

        if (! downloading) return;

        // Each callback posts its work through runOnUiThread, because the handlers touch views,
        // and views must be changed on the main thread.
        downloadManager.addListener(downloadId, new DownloadManager.DownloadListener() {
            @Override
            public void onComplete( boolean isWmb )
            {
                Bundle params = new Bundle();
                // A null name is logged as an empty string so the analytics parameter is always
                // present.
                params.putString( "item_name", mapInfo.getName() == null ? "" : mapInfo.getName() );
                analytics.logEvent( "MY_DOWNLOAD_MAP", params );

                activity.runOnUiThread( () -> onDownloadComplete() );
            }

            @Override
            public void onPrepare( int downloadId, int progressStringId )
            {
                activity.runOnUiThread( () -> showIndeterminateProgress(progressStringId));
            }

            @Override
            public void onProgress( int progress, String progressText )
            {
                activity.runOnUiThread( () -> updateProgress(progress, progressText));
            }

            @Override
            public void onError( int errorCode )
            {
                activity.runOnUiThread( () -> showDownloadError(errorCode) );
            }

            @Override
            public void onReset() {
                activity.runOnUiThread( () -> resetDownloadState() );
            }
        });
    }


    /**
     * Clearing the flag first lets updateDownloadButtons show the downloaded panel when the file
     * now exists; after that, free maps may get an interstitial.
     */
    private void onDownloadComplete()
    {
        downloading = false;
        updateDownloadButtons();

        showInterstitialIfFree();
    }


    /**
     * Called after a cancel and on the manager's reset callback; it re-reads the download table
     * instead of trusting the current flag.
     */
    private void resetDownloadState()
    {
        // Whether the map's download still goes on, as the system's table says (after a cancel, not).
        downloading = downloadManager.findRunningDownload(mapInfo.getUrl()) != -1;
        updateDownloadButtons();
    }


    private void showIndeterminateProgress( int progressStringId )
    {
        downloadProgressBar.setIndeterminate( true );
        progressText.setText( progressStringId );
    }


    private void updateProgress( int progress, String progressString )
    {
        // A value of 0 keeps the bar spinning until the first real percentage arrives. For
        // example, 0 gives an indeterminate bar, and 35 gives a determinate bar at 35.
        downloadProgressBar.setIndeterminate( progress == 0 );
        downloadProgressBar.setProgress( progress );
        progressText.setText( progressString );
    }


    /**
     * Clears the flag before showing the dialog so the download button replaces the progress
     * panel. It maps the platform DownloadManager error code to a message, and both HTTP codes
     * share the network message.
     */
    private void showDownloadError( int errorCode )
    {
        downloading = false;
        updateDownloadButtons();

        AlertDialog.Builder builder;
        String errorType;

        switch ( errorCode ) {
            case android.app.DownloadManager.ERROR_FILE_ERROR:
                errorType = "ERROR_FILE_ERROR";
                builder = createErrorDialog( R.string.msg_download_failed, R.string.msg_unknown_file_error );
                break;
            case android.app.DownloadManager.ERROR_HTTP_DATA_ERROR:
            case android.app.DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                errorType = errorCode == android.app.DownloadManager.ERROR_UNHANDLED_HTTP_CODE ? "ERROR_UNHANDLED_HTTP_CODE" : "ERROR_HTTP_DATA_ERROR";
                builder = createErrorDialog( R.string.msg_download_failed, R.string.msg_unknown_network_error );
                break;
            case android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE:
                errorType = "ERROR_INSUFFICIENT_SPACE";
                builder = createErrorDialog( R.string.msg_download_failed, R.string.msg_no_space_left );
                break;

            default:
                errorType = "UNHANDLED_ERROR";
                builder = createErrorDialog( R.string.msg_download_failed, R.string.msg_download_failed );
                break;
        }

        // setCancelable(true) overrides the false that createErrorDialog sets, so the back key can
        // close this dialog.
        builder.setPositiveButton( android.R.string.ok, FragmDetails::dismissErrorDialog ).setCancelable( true ).create().show();

        Bundle params = new Bundle();
        // The event text joins the label and the raw code, for example "ERROR_FILE_ERROR. CODE: "
        // followed by the code.
        params.putString( "error_text", errorType + ". CODE: " + errorCode );
        analytics.logEvent( "MY_DOWNLOAD_FAILED", params );
    }


    private static void dismissErrorDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }


    /**
     * Recomputes every panel from mapInfo and the downloading flag. For example, a premium locked
     * map gets the unlock label and hides the ad; a free map that is downloading hides the button
     * container and favorite and shows progress.
     */
    private void updateDownloadButtons()
    {
        boolean isWaitingForPurchase = mapInfo.premium && !mapInfo.unlocked;
        int bgColor = isWaitingForPurchase ? 0xffffd600 : 0xff259b24;
        int downloadButtonText = isWaitingForPurchase ? R.string.unlock : R.string.install;

        // Premium maps hide the native ad and its separator line whether they are locked or not.
        int downloadVisibility = mapInfo.premium ? View.GONE : View.VISIBLE;
        nativeAdView.setVisibility(downloadVisibility);

        separatorLine.setVisibility(downloadVisibility);

        downloadButtonContainer.setBackgroundColor(bgColor);
        downloadButton.setText(downloadButtonText);

        // INVISIBLE rather than GONE keeps the container's layout space while progress shows.
        downloadButtonContainer.setVisibility( downloading ? View.INVISIBLE : View.VISIBLE );
        favoriteButton.setVisibility( downloading ? View.GONE : View.VISIBLE );
        progressPanel.setVisibility( downloading ? View.VISIBLE : View.GONE );

        // The downloaded panel shows only when no download runs and mapInfo reports the file as
        // present.
        int downloadedVisibility = downloading || !mapInfo.isDownloaded(activity) ? View.GONE : View.VISIBLE;
        downloadedPanel.setVisibility(downloadedVisibility);
    }

    /**
     * Premium maps never trigger an interstitial; for free maps, the activity decides whether one
     * is due.
     */
    public void showInterstitialIfFree()
    {
        if (!mapInfo.premium)
            activity.showInterstitialIfDue();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        logScreenView();

        // Only free maps subscribe to native ads; onDestroy removes the listener.
        if (!mapInfo.premium) {
            adManager.setNativeAdListener(this::showNativeAd);
        }

        // startDownload runs first so the flag reflects a download that kept going while the
        // fragment was paused.
        startDownload();
        updateDownloadButtons();
    }

    private void logScreenView()
    {
        Bundle params = new Bundle();
        params.putString( "screen_name", mapInfo.getName() );
        params.putString( "screen_class", getClass().getSimpleName());
        analytics.logEvent( "screen_view", params );
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (actionBarBackground != null) {
            actionBarBackground.setAlpha( 255 );
        }

        // Stops the ad manager from delivering ads to a destroyed fragment.
        adManager.clearNativeAdListener();

        if ( scrollView != null ) {
            scrollView.removeScrollListener();
        }

        // Only the first ad delivered is stored in the field, so that is the one released here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Remove the native ad view from the tree and destroy it
        if (nativeAdView != null && nativeAdView.getParent() != null) {
            ((ViewGroup)nativeAdView.getParent()).removeView(nativeAdView);
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Download callbacks are dropped while paused; onResume re-reads the state and reattaches
        // through startDownload.
        downloadManager.clearListener();
    }

    // =============================================================================================
    // ACTIONS (EVENT HANDLERS & ACTION METHODS)
    // =============================================================================================

    @Override
    public void onClick( View view )
    {
        int id = view.getId();
        if ( id == R.id.btn_download ) {
            downloadMap();
        }
        else if ( id == R.id.ib_translate ) {
            toggleTranslation();
        }
        else if ( id == R.id.ib_cancel ) {
            cancelDownload();
        }
        else if ( id == R.id.ib_favorite ) {
            toggleFavorite();
        }
        else if ( id == R.id.btn_play ) {
            playMap();
        }
    }

    /**
     * Checks run in this order: network, download manager enabled, storage mounted with a maps
     * folder, an app that can open the map, and unlocked. The first check that fails shows its
     * dialog and stops.
     */
    final void downloadMap()
    {
        if ( !ConnectivityChecker.isOnline( activity ) ) {
            showNetworkError();
            return;
        }

        if ( downloadManager.isDisabled() ) {
            showDownloadManagerDisabled();
            return;
        }

        File sdDir = FileUtils.getFirstFile( activity, "maps" );

        if (!FileUtils.isExternalStorageMounted() || sdDir == null) {
            showNoSdCardError();
            return;
        }

        if (!IntentUtils.canOpenFile(activity, mapInfo)) {
            showNoMcworldAppsDialog();
            return;
        }

        // Locked maps open the reward dialog instead. After the reward is earned and the ad is
        // dismissed, the ad callback calls this method again.
        if (!mapInfo.unlocked) {
            rewardDialog.show();
            return;
        }

        // Prunes the maps folder through trimOldFiles with a limit of 10 before adding the new
        // file.
        FileUtils.trimOldFiles( sdDir, 10 );

        // enqueue download
        downloadManager.download( mapInfo.getUrl(), mapInfo.getName(), mapInfo.getId() + ".mcworld" );
        // Picks up the id of the download just enqueued under the name map id plus ".mcworld", and
        // attaches its listener.
        startDownload();
    }


    private void cancelDownload()
    {
        // Resets right away rather than waiting for onReset; the lookup then returns -1 and the
        // download button comes back.
        downloadManager.cancel(downloadId);
        resetDownloadState();
    }


    private void playMap()
    {
        // Uses the same check as downloadMap, so the no-app dialog appears instead of an intent
        // that nothing can handle.
        if (!IntentUtils.canOpenFile(activity, mapInfo)) {
            showNoMcworldAppsDialog();
            return;
        }

        IntentUtils.openFile(activity, mapInfo);
    }

    /**
     * Dialogs are non-cancelable by default; callers that want dismissal by the back key set
     * cancelable again.
     */
    private AlertDialog.Builder createErrorDialog( int titleId, int messageId )
    {
        return new AlertDialog.Builder(activity)
                .setTitle( titleId )
                .setMessage( messageId )
                .setIcon( R.drawable.ic_warning )
                .setCancelable( false );
    }

    private static void dismissCancelDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * The View parameter is unused but lets the method serve as a click listener reference.
     */
    private void openInstallPage( View view )
    {
        IntentUtils.openPlayStore(activity);
    }

    private void showNoMcworldAppsDialog()
    {
        View messageView = View.inflate( activity, R.layout.misc_dialog_apps_to_open_mcworld, null );
        // Tapping the install row in the dialog opens the store page.
        messageView.findViewById( R.id.ll_install_mc ).setOnClickListener( this::openInstallPage );

        createErrorDialog(R.string.msg_download_error, R.string.msg_no_apps_to_open_mcworld_files)
            .setNegativeButton( android.R.string.cancel, FragmDetails::dismissCancelDialog)
            .setView( messageView )
            .create()
            .show();
    }

    private static void dismissNetworkErrorDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void showNetworkError()
    {
        createErrorDialog(R.string.msg_download_error, R.string.msg_network_error)
            .setPositiveButton(android.R.string.ok, FragmDetails::dismissNetworkErrorDialog)
            .create()
            .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private static void dismissNoSdDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void showNoSdCardError()
    {
        createErrorDialog(R.string.msg_download_error, R.string.msg_no_sd_card_error)
            .setPositiveButton(android.R.string.ok, FragmDetails::dismissNoSdDialog)
            .create()
            .show();
    }


    private void showDownloadManagerDisabled()
    {
        createErrorDialog(R.string.msg_download_error, R.string.msg_download_manager_is_disabled)
            .setPositiveButton( R.string.enable, this::openAppSettings )
            .setCancelable( true )
            .create()
            .show();
    }

    /**
     * Opens the system details screen of the platform download provider so the user can enable it.
     * If no activity handles that intent, it records the exception and falls back to the general
     * applications settings list.
     */
    private void openAppSettings(DialogInterface dialog, int which)
    {
        try {
            Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            intent.setData( Uri.parse( "package:com.android.providers.downloads" ) );
            startActivity( intent );
        } catch (ActivityNotFoundException e) {
            crashlytics.recordException(e);
            startActivity(new Intent( Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS ));
        }
    }


    private void openRecommendation( String id )
    {
        activity.openFragment( FragmDetails.newInstance( id ) );
    }


    /**
     * Shares the map's deep link as plain text through a chooser, then logs a share event with the
     * map name or an empty string.
     */
    private void shareMap()
    {
        String url = mapInfo.getDeepLink(activity);

        Intent sendIntent = new Intent();
        sendIntent.setAction( Intent.ACTION_SEND );
        sendIntent.putExtra( Intent.EXTRA_TEXT, url );
        sendIntent.setType( "text/plain" );
        startActivity( Intent.createChooser( sendIntent, null ) );

        Bundle params = new Bundle();
        params.putString( "item_name", mapInfo.getName() == null ? "" : mapInfo.getName() );
        analytics.logEvent( "MY_SHARE_MAP", params );
    }

    private void toggleFavorite()
    {
        // The repository returns the new favorite state, and the icon follows that value.
        boolean isFavorite = mapRepository.toggleFavorite(mapInfo.getId());
        favoriteButton.setImageResource(isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
    }


    private void toggleTranslation()
    {
        // Flips between the two texts on each tap. In an English locale the button is hidden, so
        // this runs only where the translation differs from the description.
        descriptionText.setText(descriptionInEnglish ? mapInfo.getDescription() : mapInfo.getTranslation());
        descriptionInEnglish = !descriptionInEnglish;
    }

    // =============================================================================================
    // HELPERS
    // =============================================================================================

    static FragmDetails newInstance( String id )
    {
        // The id goes into the arguments because they survive fragment recreation, and
        // onActivityCreated rebuilds mapInfo from them.
        FragmDetails fragment = new FragmDetails();

        Bundle params = new Bundle();
        params.putString("id", id);
        fragment.setArguments( params );
        return fragment;
    }


    private void populateViews()
    {
        // The translate button is hidden when the device language is English or when the
        // translation equals the description, since then there is nothing to switch to.
        if ( Locale.getDefault().getLanguage().equals( "en" ) || mapInfo.getTranslation().equals(mapInfo.getDescription()) ) {
            translateButton.setVisibility( View.INVISIBLE );
        }

        String coverId = mapInfo.getCoverId();
        // The cover URL is built from the cover id; the placeholder shows until the image loads,
        // and fit with centerCrop fills the view.
        Picasso.get()
                .load( "https://i.imgur.com/" + coverId + "l.png" )
                .placeholder( R.drawable.ic_stub_transparent )
                .fit()
                .centerCrop()
                .into(coverImage);

        nameText.setText( mapInfo.getName() );

        if ( Locale.getDefault().getLanguage().equals( "en" ) ) {
            descriptionText.setText( mapInfo.getDescription() );
        }
        else {
            descriptionText.setText( mapInfo.getTranslation());
        }

        // The creator line is hidden entirely when the creator is null or empty.
        if ( mapInfo.getCreator() != null && !mapInfo.getCreator().isEmpty() ) {
            creatorText.setText( String.format( getString( R.string.creator ), mapInfo.getCreator() ) );
        }
        else {
            creatorText.setVisibility( View.GONE );
        }

        // Turns a comma list with any spaces around the commas into bullet-separated text, for
        // example "Adventure , Puzzle" becomes "Adventure • Puzzle".
        typeText.setText( mapInfo.getType().replaceAll( " *, *", " • " ) );
        // For example, "1,5 MB" becomes "1.5 MB".
        sizeText.setText( mapInfo.getSize().replace( ",", "." ) );
        favoriteButton.setImageResource(mapInfo.isFavorite() ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        versionText.setText( mapInfo.getVersionName() );

        // If the installed game is older than the map's version code, it reveals the update notice
        // and turns the version text red.
        if (IntentUtils.isGameOlderThan(activity, mapInfo.getVersionCode())) {
            updateNeededGroup.setVisibility( View.VISIBLE );
            versionText.setTextColor( getResources().getColor( R.color.red_warning ) );
        }

        // The match is case-insensitive, so a type of "Horror, Adventure" shows the warning.
        warningGroup.setVisibility( mapInfo.getType().toLowerCase().contains("horror") ? View.VISIBLE : View.GONE);
    }

    private void showNativeAd(NativeAd nativeAd)
    {
        // On the first ad only, it stores the ad for onDestroy, stops listening and requests the
        // secondary ad. Every call reveals the attribution and call-to-action wrappers and fills
        // the view with the given ad.
        if (this.nativeAd == null) {
            this.nativeAd = nativeAd;
            adManager.clearNativeAdListener();
            adManager.loadSecondaryNativeAd();
        }
        nativeAdView.findViewById(R.id.native_ad_attribution).setVisibility(View.VISIBLE);
        nativeAdView.findViewById(R.id.native_ad_call_to_action_wrapper).setVisibility(View.VISIBLE);

        adManager.populateNativeAdView(nativeAdView, nativeAd);
    }

    // Fades in the action bar background and moves the cover image with half the scroll speed
    @Override
    public void onScrollChanged( int scrollX, int scrollY )
    {
        // Reads the position from the scroll view rather than the arguments. For example, with a
        // 400 px cover and a scroll of 100, the ratio is 0.25, the alpha is 63 and the cover
        // shifts 50 px; a scroll of 600 clamps to alpha 255.
        float imageHeight = coverImage.getHeight();
        float currentScroll = scrollView.getScrollY();
        float ratio = currentScroll / imageHeight;
        float scrollFactor = Math.min( Math.max( ratio, 0 ), 1 );
        actionBarBackground.setAlpha( (int) ( scrollFactor * 255 ) );
        coverImage.setTranslationY( 0.5f * currentScroll );
        int[] position = new int[2];
        nameText.getLocationOnScreen( position );
        // The title shows the map name once the name text's top is at or above 30 px on screen,
        // and is empty otherwise.
        actionBar.setTitle( position[1] <= 30 ? mapInfo.getName() : "" );
    }

    // =============================================================================================
    // MENU LOGIC
    // =============================================================================================

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu( menu, inflater );
        // Clearing first drops any items already in the menu, so only this screen's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_fr_details, menu);
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if (item.getItemId() == R.id.action_share) {
            shareMap();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }


    // =============================================================================================
    // ACTIVITY LIFECYCLE & UI UPDATES
    // =============================================================================================

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // Needs the "id" argument set by newInstance; without arguments, getArguments returns
        // null.
        mapInfo = new MapInfo( getArguments().getString( "id" ), mapRepository, prefs );

        // A null name is treated as an unknown map; the screen pops itself and skips all setup
        // below.
        if ( mapInfo.getName() == null ) {
            activity.getSupportFragmentManager().popBackStack();
            return;
        }

        showInterstitialIfFree();

        // DIALOG CREATION
        if (!mapInfo.unlocked) {
            // The positive button starts with the loading label and no listener;
            // updateRewardDialog replaces its click handling once an ad is ready.
            rewardDialog = new AlertDialog.Builder(activity)
                    .setTitle( R.string.rewarded_premium_map )
                    .setMessage( R.string.rewarded_watch_ad_to_unlock )
                    .setNegativeButton( android.R.string.cancel, FragmDetails::dismissDialog)
                    .setPositiveButton( R.string.rewarded_loading, null)
                    .create();
            rewardDialog.setOnShowListener( this::onRewardDialogShown);
        }

        // The title stays blank until scrolling brings the name text to the top.
        activity.getSupportActionBar().setTitle( "" );

        actionBarBackground = ResourcesCompat.getDrawable( getResources(), R.drawable.ab_background, null );
        if (actionBarBackground != null) {
            // The action bar starts fully transparent over the cover, and onScrollChanged fades it
            // in.
            actionBarBackground.setAlpha( 0 );
            actionBar.setBackgroundDrawable(actionBarBackground);
        }
        populateViews();
    }

    private void showRewardedAd(RewardedAd rewardedAd, View view)
    {
        // On dismissal it clears the stored ad so the next load fetches a new one. It retries
        // downloadMap only if onUserEarnedReward has already set unlocked.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            public void onAdDismissedFullScreenContent() {
                // Code to be executed when the ad is dismissed.

                adManager.setRewardedAd(null);
                if (mapInfo.unlocked) {
                    downloadMap();
                }
            }
        });
        rewardedAd.show(activity, this::onUserEarnedReward);
        rewardDialog.dismiss();
    }

    public void loadRewardedAd()
    {
        // Returns early when an ad is already stored, so a second dialog show does not start
        // another load.
        if ( adManager.getRewardedAd() != null ) return;

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                adManager.setRewardedAd(rewardedAd);
                updateRewardDialog();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adManager.setRewardedAd(null);

                // The failure is shown only when the dialog is still open; the positive button
                // then becomes an OK that closes the dialog.
                if (rewardDialog.isShowing()) {
                    String errorMessage;
                    switch (loadAdError.getCode()) {
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            errorMessage = getString(R.string.rewarded_error_message_connection);
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            errorMessage = getString(R.string.rewarded_error_message_no_fill);
                            break;
                        default:
                            errorMessage = getString(R.string.rewarded_error_message_general);
                    }

                    rewardDialog.setMessage( errorMessage );
                    Button button = rewardDialog.getButton( AlertDialog.BUTTON_POSITIVE );
                    button.setText(getString(android.R.string.ok));
                    button.setOnClickListener( this::dismissRewardDialog );
                }
            }

            private void dismissRewardDialog(View v)
            {
                rewardDialog.dismiss();
            }
        };

        AdManager.loadRewardedAd(activity, adLoadCallback);
    }

    private void onUserEarnedReward( RewardItem rewardItem)
    {
        // Unlocks in memory for the retry in the dismissal callback, and persists the unlock
        // through the repository.
        mapInfo.unlocked = true;
        mapRepository.markAsUnlocked(mapInfo.getId());
    }

    private void updateRewardDialog()
    {
        // Does nothing when the dialog is closed, so a load that finishes after dismissal changes
        // nothing.
        if (!rewardDialog.isShowing()) return;

        rewardDialog.setMessage( getActivity().getString( R.string.rewarded_watch_ad_to_unlock ) );

        RewardedAd rewardedAd = adManager.getRewardedAd();
        if (rewardedAd != null) {
            rewardDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setText( R.string.rewarded_watch );
            rewardDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setOnClickListener( view -> showRewardedAd(rewardedAd, view) );
        } else {
            rewardDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setText( R.string.rewarded_loading );
        }
        // Without a loaded ad, the button shows the loading label and ignores taps until
        // onAdLoaded calls this method again.
        rewardDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setClickable( rewardedAd != null );
    }

    private void onRewardDialogShown(DialogInterface dialog) {
        // Refreshes first so an ad that is already stored enables the button at once, then starts
        // a load if none is stored.
        updateRewardDialog();
        loadRewardedAd();
    }
}
