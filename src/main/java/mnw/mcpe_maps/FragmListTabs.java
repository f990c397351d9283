/*
 * Hosts a ViewPager of FragmList pages under a SlidingTabLayout, one page per entry in pagerItems.
 * onCreate fills that list in tab order and leaves out the horror tab unless the preferences say
 * the user is not underage; the view is built from the list later. PagerAdapter serves titles and
 * pages from the same entries, and each PagerItem keeps its page fragment so the tab listeners can
 * reach the live FragmList. Swipes reload the current page, tapping the tab already shown scrolls
 * it to the top, and every resume logs a screen view.
 */
package mnw.mcpe_maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.rater.AppPrefs;

import zorioutils.ui.SlidingTabLayout;

public class FragmListTabs extends Hilt_FragmListTabs {

	@Inject FirebaseAnalytics analytics;
	@Inject AppPrefs prefs;

	private ActivityMain activity;
	/**
	 * An entry's index here is its tab position. getCount, the titles and the pages all read this
	 * list, so it must be filled before the view is created.
	 */
	private final List<PagerItem> pagerItems = new ArrayList<>();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ActivityMain) getActivity();

		pagerItems.add(new PagerItem(getString(R.string.map_type_favorites), 0));
		pagerItems.add(new PagerItem(getString(R.string.downloads), -1));
		pagerItems.add(new PagerItem(getString(R.string.map_type_all_maps), 1));
		pagerItems.add(new PagerItem(getString(R.string.map_type_city), 15));
		pagerItems.add(new PagerItem(getString(R.string.map_type_house), 16));
		pagerItems.add(new PagerItem(getString(R.string.map_type_skyblock), 7));
		pagerItems.add(new PagerItem(getString(R.string.map_type_parkour), 8));

		// The default TRUE treats a missing answer as underage and leaves the tab out. Every later
		// tab then sits one position further left.
		if (!prefs.getBoolean("prefs_is_underage", Boolean.TRUE)) {
			pagerItems.add(new PagerItem(getString(R.string.map_type_horror), 9));
		}

		pagerItems.add(new PagerItem(getString(R.string.map_type_mini_game), 13));
		pagerItems.add(new PagerItem(getString(R.string.map_type_pvp), 3));
		pagerItems.add(new PagerItem(getString(R.string.map_type_youtube), 4));
		pagerItems.add(new PagerItem(getString(R.string.map_type_lucky_block), 10));
		pagerItems.add(new PagerItem(getString(R.string.map_type_anime), 12));
		pagerItems.add(new PagerItem(getString(R.string.map_type_adventure), 5));
		pagerItems.add(new PagerItem(getString(R.string.map_type_survival), 6));
		pagerItems.add(new PagerItem(getString(R.string.map_type_castles), 11));
		pagerItems.add(new PagerItem(getString(R.string.map_type_village), 17));
		pagerItems.add(new PagerItem(getString(R.string.map_type_redstone), 19));
		pagerItems.add(new PagerItem(getString(R.string.map_type_creation), 18));
		pagerItems.add(new PagerItem(getString(R.string.map_type_rollercoaster), 14));
	}

	@Override public void onResume() {
		super.onResume();

		// Logged on every resume, so coming back to this screen counts as another view.
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "List");
		params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity.setupToolbar();
	}

	@NonNull @Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fr_viewpager_container, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		ViewPager pager = view.findViewById(R.id.viewpager);
		PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// Position 2 is the all-maps tab, as long as the favorites and downloads entries stay
		// first.
		pager.setCurrentItem(2);

		SlidingTabLayout tabs = view.findViewById(R.id.sliding_tabs);
		tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		tabs.setSelectedIndicatorColors(getResources().getColor(R.color.white));
		tabs.setViewPager(pager);
		tabs.setSelectedIndicatorColors(getResources().getColor(R.color.white));
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Each reported scroll state change reloads whichever page is current at that moment,
			// without scrolling to the top. A swipe passes through several states, so a page may
			// reload more than once; reload ignores pages not yet added.
			@Override public void onPageScrollStateChanged(int state) {
				((FragmList) adapter.getItem(pager.getCurrentItem())).reload(false);
			}

			@Override public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}

			@Override public void onPageSelected(int position) {}
		});

		tabs.setOnTabSelectedListener(position -> refreshCurrentPage(pager, adapter, position));
	}

	/**
	 * Acts only when the tapped tab is already the current page; tapping a different tab just
	 * switches pages.
	 */
	private static void refreshCurrentPage(ViewPager pager, PagerAdapter adapter, int position) {
		if (pager.getCurrentItem() == position) {
			FragmList page = (FragmList) adapter.getItem(position);
			page.smoothScrollToTop();
		}
	}

	/**
	 * Ties a tab title and list type to the one FragmList built for it.
	 */
	private static class PagerItem {
		private final CharSequence title;
		private final int listType;

		private Fragment fragment;

		PagerItem(CharSequence title, int listType) {
			this.title = title;
			this.listType = listType;
		}

		/**
		 * Builds the page once and then returns the same instance, so getItem and the listeners
		 * see one fragment per tab.
		 */
		Fragment getFragment() {
			if (fragment == null) {
				fragment = FragmList.newInstance(listType);
			}
			return fragment;
		}

		CharSequence getTitle() {
			return title;
		}
	}

	private class PagerAdapter extends FragmentPagerAdapter {
		PagerAdapter(FragmentManager fm) {
			// Only the visible page is resumed and the others stop at started, so
			// FragmList.onResume runs as a page comes into view.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override public int getCount() {
			return pagerItems.size();
		}

		@Override public CharSequence getPageTitle(int position) {
			return pagerItems.get(position).getTitle();
		}

		@NonNull @Override public Fragment getItem(int position) {
			return pagerItems.get(position).getFragment();
		}

		// A recreated screen gets its restored pages back from here, not from getItem: each is
		// kept as its position's page.
		@NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
			return pagerItems.get(position).fragment = (Fragment) super.instantiateItem(container, position);
		}
	}
}
