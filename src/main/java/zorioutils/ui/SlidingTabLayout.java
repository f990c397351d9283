/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip and keeps the selection in
 * step with the pager. setViewPager builds the tabs from the adapter's page titles and adds a page
 * listener to the pager. A tap on a tab moves the pager, and a page selection then runs selectTab,
 * which marks the tab, moves the strip's underline and scrolls that tab toward the middle. The
 * listener set through setOnPageChangeListener receives each pager callback through this class.
 * setCustomTabView has to be called before setViewPager.
 */
package zorioutils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs for a ViewPager, one per page title, with a bar under the selected tab.
 * A tap selects the tab's page and is reported to the tab listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final TabStrip strip;
    private ViewPager viewPager;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabSelectedListener tabSelectedListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used, and a call with no colors throws
        // ArrayIndexOutOfBoundsException.
        strip.paint.setColor(colors[0]);
        strip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        strip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The pager needs an adapter before this call. Both ids from setCustomTabView are read
        // here, so that call must already have run.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View tab = inflater.inflate(tabViewLayoutId, strip, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            // The tab listener hears the tap before the pager moves. When the page changes,
            // setCurrentItem reaches selectTab through onPageSelected.
            tab.setOnClickListener(v -> {
                if (tabSelectedListener != null) tabSelectedListener.onTabSelected(position);
                viewPager.setCurrentItem(position);
            });
            strip.addView(tab);
        }
        // Marks the current page right away, because the pager sends no onPageSelected for a page
        // that is already showing.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        // TabStrip.onDraw reads selected, and invalidate redraws the underline under the new tab.
        strip.selected = position;
        strip.invalidate();
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred. With the tab at left 600 and width 200 in a 1000-wide
            // view, the target is 600 - 400 = 200, which puts the tab at 400 to 600 on screen. A
            // negative target, as for the first tab, is clamped by HorizontalScrollView.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private static class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and without it no underline
            // would appear.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                // The bar is 3 dp thick. At a density of 2 that is 6 px, drawn from the strip's
                // height minus 6 down to its bottom edge.
                int thickness = (int) (3 * getResources().getDisplayMetrics().density);
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
