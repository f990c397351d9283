/*
 * Shows a help screen: a web view loads the URL held in a string resource, and an OK button pops
 * the back stack to leave it. onCreate caches the host activity, then onActivityCreated sets the
 * title, pads the content below the action bar, loads the page and wires the button. onResume logs
 * a screen_view analytics event each time the screen returns to the foreground.
 */
package mnw.mcpe_maps;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FragmHelp extends Hilt_FragmHelp
        implements View.OnClickListener
{
    FirebaseAnalytics analytics;

    private ActivityMain activity;
    private FragmentManager childFragmentManager;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fr_help, container, false );
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Throws ClassCastException if the host is not ActivityMain; onActivityCreated relies on
        // this field.
        activity = (ActivityMain) getActivity();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        logScreenView();
    }

    private void logScreenView()
    {
        Bundle params = new Bundle();
        params.putString( "screen_name", "Help" );
        params.putString( "screen_class", getClass().getSimpleName());
        // The screen name is fixed as "Help", unlike the details screen, which logs the map name.
        analytics.logEvent( "screen_view", params );
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        activity.getSupportActionBar().setTitle( R.string.app_name );
        activity.setupToolbar();

        View fragmentView = getView();

        // Keep the content below the action bar
        int topOffset = 0;
        TypedValue tv = new TypedValue();
        // If the theme does not define actionBarSize, the offset stays 0. For example, 56dp at a
        // display density of 2.0 converts to 112 px.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            topOffset = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        // Only the top is padded, so the left, right and bottom edges are unchanged.
        fragmentView.setPadding( 0, topOffset, 0, 0 );

        WebView mWebView = fragmentView.findViewById( R.id.wv_help );
        Button okButton = fragmentView.findViewById( R.id.btn_ok );
        mWebView.loadUrl( getString( R.string.help ) );
        childFragmentManager = getChildFragmentManager();
        okButton.setOnClickListener( this );
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    /**
     * Takes no arguments because the screen needs no state to rebuild.
     */
    static FragmHelp newInstance()
    {
        return new FragmHelp();
    }


    @Override
    public void onClick( View v )
    {
        // Popping the activity's back stack returns to the previous screen.
        if ( v.getId() == R.id.btn_ok ) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
