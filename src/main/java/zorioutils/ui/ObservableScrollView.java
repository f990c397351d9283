/*
 * A ScrollView that sends each change of its scroll offset to at most one listener, passing the
 * new x and y and dropping the old ones. Setting a listener replaces the earlier one, and
 * removeScrollListener stops the calls.
 */
package zorioutils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to one listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int scrollX, int scrollY);
    }

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void removeScrollListener() {
        scrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is done before the listener hears
        // the new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t);
        }
    }
}
