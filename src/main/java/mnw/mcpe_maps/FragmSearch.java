/*
 * Shows maps matching a search query in a RecyclerView titled with that query. Loader 0 runs
 * MyCursorLoader, which searches with the trimmed query and sets the static noResults flag; when
 * nothing matches, it returns random maps instead. onLoadFinished swaps the cursor into
 * ListAdapter and uses the flag to show or hide the no-results and suggestion views. search
 * replaces the query and restarts the loader, and the supported-maps switch stores its preference
 * and reloads.
 */
package mnw.mcpe_maps;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import javax.inject.Inject;

import app.ads.MapRepository;
import app.rater.AppPrefs;

public class FragmSearch extends Hilt_FragmSearch implements LoaderManager.LoaderCallbacks<Cursor>,
		ListAdapter.OnItemClickListener {

	@Inject MapRepository mapRepository;

	/**
	 * Static, so it is shared by every FragmSearch. A loader writes it in the background, and
	 * onLoadFinished reads it afterwards.
	 */
	private static boolean noResults;
	private ActivityMain activity;
	private RecyclerView recyclerView;
	private ListAdapter adapter;
	private String query;
	private boolean scrollToTop;
	private TextView noResultsView, suggestionsView;

	/**
	 * onCreate reads "extra_query" from the arguments, so instances must be built here.
	 */
	static FragmSearch newInstance(String query) {
		FragmSearch fragment = new FragmSearch();
		Bundle args = new Bundle();
		args.putString("extra_query", query);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		activity = (ActivityMain) getActivity();
		query = getArguments().getString("extra_query");

		adapter = new ListAdapter(activity, this, null, mapRepository);
		// initLoader reuses a loader already registered under id 0, for example after recreation,
		// instead of querying again.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	@NonNull @Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_search, container, false);
	}

	@Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		menu.findItem(R.id.action_privacy_policy).setVisible(false);
	}

	@Override public void onResume() {
		super.onResume();

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Search");
		params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
		// Analytics comes from getInstance here, since this class has no injected analytics field.
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ActionBar ab = activity.getSupportActionBar();
		Objects.requireNonNull(ab);
		ab.setTitle(query);

		View view = requireView();
		noResultsView = view.findViewById(R.id.tv_no_results_found);
		// Both hints stay hidden until a finished load shows whether the search matched anything.
		noResultsView.setVisibility(View.GONE);
		suggestionsView = view.findViewById(R.id.tv_you_may_like);
		suggestionsView.setVisibility(View.GONE);

		recyclerView = view.findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Handles the switch the same way FragmList does, but takes the preferences from
	 * AppPrefs.getInstance rather than from injection.
	 */
	@Override public void onItemClick(boolean isSwitch, boolean isSupportedMapsSwitchOn,
			String mapId) {
		if (isSwitch) {
			AppPrefs prefs = AppPrefs.getInstance(activity);
			prefs.putBoolean("prefs_show_only_supported_maps", isSupportedMapsSwitchOn);
			reload(true);
		} else {
			activity.openFragment(FragmDetails.newInstance(mapId));
		}
	}

	@NonNull @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new MyCursorLoader(activity, query, mapRepository);
	}

	@Override public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);

		if (scrollToTop) {
			recyclerView.scrollToPosition(0);
		}

		// Both views show only when the search matched nothing and the list holds random maps
		// instead.
		noResultsView.setVisibility(noResults ? View.VISIBLE : View.GONE);
		suggestionsView.setVisibility(noResults ? View.VISIBLE : View.GONE);
	}

	void reload(boolean scrollToTop) {
		if (!isAdded()) return;

		this.scrollToTop = scrollToTop;
		LoaderManager.getInstance(this).restartLoader(0, null, this);
	}

	/**
	 * Always asks for a scroll to the top, since a new query means a new list, and retitles the
	 * action bar to match.
	 */
	void search(String query) {
		this.query = query;
		scrollToTop = true;
		LoaderManager.getInstance(this).restartLoader(0, null, this);

		ActionBar ab = activity.getSupportActionBar();
		Objects.requireNonNull(ab);
		ab.setTitle(query);
	}

	@Override public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	/**
	 * Captures the query when built, so a changed query only takes effect through restartLoader.
	 */
	static class MyCursorLoader extends CursorLoader {
		private final String query;
		private final MapRepository mapRepository;

		MyCursorLoader(Context context, String query, MapRepository mapRepository) {
			super(context);
			this.query = query;
			this.mapRepository = mapRepository;
		}

		@Override public Cursor loadInBackground() {
			// The query must be non-null, as it is trimmed here; "  city " searches for "city".
			Cursor c = mapRepository.searchMaps(query.trim());
			noResults = c.getCount() == 0;
			// An empty result is closed and replaced by random maps, so the screen shows
			// suggestions rather than an empty list.
			if (noResults) {
				c.close();
				c = mapRepository.getRandomMaps();
			}
			return c;
		}
	}
}
