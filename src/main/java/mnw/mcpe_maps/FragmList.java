/*
 * Shows one list of maps, chosen by an integer list type that newInstance stores in the arguments
 * and onCreate reads back. Each reload restarts loader 0, whose MyCursorLoader queries
 * MapRepository for that type in the background. onLoadFinished swaps the resulting cursor into
 * ListAdapter, and onLoaderReset clears it. An item click either changes the supported-maps
 * preference and reloads, or opens the tapped map's details.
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
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import javax.inject.Inject;

import app.ads.MapRepository;
import app.rater.AppPrefs;

public class FragmList extends Hilt_FragmList implements LoaderManager.LoaderCallbacks<Cursor>,
		ListAdapter.OnItemClickListener {

	@Inject AppPrefs prefs;
	@Inject MapRepository mapRepository;

	private ActivityMain activity;
	private RecyclerView recyclerView;
	private ListAdapter adapter;
	private int listType;
	/**
	 * Carries a request from reload to the next onLoadFinished: when true, that load jumps the
	 * list back to row 0.
	 */
	private boolean scrollToTop = false;

	/**
	 * onCreate reads "extra_list_type" from the arguments, so pages must be built here.
	 */
	static FragmList newInstance(int listType) {
		FragmList fragment = new FragmList();
		Bundle args = new Bundle();
		args.putInt("extra_list_type", listType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ActivityMain) getActivity();
		listType = getArguments().getInt("extra_list_type");
		adapter = new ListAdapter(activity, this, null, mapRepository);
	}

	@NonNull @Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_recyclerview, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing false keeps onLoadFinished away from recyclerView, which is only assigned below.
		reload(false);

		ActionBar ab = activity.getSupportActionBar();
		Objects.requireNonNull(ab);
		ab.setTitle(R.string.app_name);

		View view = requireView();
		recyclerView = view.findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onItemClick(boolean isSwitch, boolean prefValue, String mapId) {
		if (isSwitch) {
			prefs.putBoolean("prefs_show_only_supported_maps", prefValue);
			reload(true);
		} else {
			activity.openFragment(FragmDetails.newInstance(mapId));
		}
	}

	@NonNull @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new MyCursorLoader(activity, listType, mapRepository);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
		if (scrollToTop) {
			recyclerView.scrollToPosition(0);
		}
	}

	/**
	 * Skipped while the fragment is not added. Restarting id 0 drops any pending result and runs a
	 * fresh query.
	 */
	void reload(boolean scrollToTop) {
		if (!isAdded()) return;

		this.scrollToTop = scrollToTop;
		LoaderManager.getInstance(this).restartLoader(0, null, this);
	}

	/**
	 * Returns early until onActivityCreated sets recyclerView. From deep in the list it first
	 * jumps to row 5, so with row 40 on top the animation only runs from 5 to 0.
	 */
	public void smoothScrollToTop() {
		if (recyclerView == null) return;

		LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (manager.findFirstVisibleItemPosition() > 5) {
			recyclerView.scrollToPosition(5);
		}
		recyclerView.smoothScrollToPosition(0);
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	/**
	 * Static, so the background load holds no reference to the fragment, only the list type and
	 * repository it was built with.
	 */
	private static class MyCursorLoader extends CursorLoader {
		private final int listType;
		private final MapRepository mapRepository;

		MyCursorLoader(Context context, int listType, MapRepository mapRepository) {
			super(context);
			this.listType = listType;
			this.mapRepository = mapRepository;
		}

		@Override public Cursor loadInBackground() {
			// 0 gives favorites, -1 installed maps, and 3 to 19 one category each. Anything else,
			// such as the all-maps tab's 1, gives every map.
			switch (listType) {
				case 0: // favorites
					return mapRepository.getFavoriteMaps();

				case -1: // downloads
					return mapRepository.getInstalledMaps(getContext());

				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					return mapRepository.getMapsByCategory(listType);

				default: // all
					return mapRepository.getAllMaps();
			}
		}
	}
}
