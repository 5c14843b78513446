/*
 * Puts LoadMoreListView in a 100 by 120 pixel viewport with 50 pixel rows and counts calls to its
 * OnLoadMoreListener. Pages of ten rows are added to one shared list behind an ArrayAdapter. Each
 * end-of-list scroll followed by an idle state must load exactly once. It must not load again
 * until new rows arrive, and it must not load at all while setLoadCompleted(true) is in effect.
 * The counter steps through 0, 1, 1, 2, 2 and 3 across the sequence.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirozo.yqczb.utils.myViews.LoadMoreListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreListViewTest extends AppTestCase {
    private LoadMoreListView list;
    /**
     * Incremented by the listener; each assertion compares it with the running total so far.
     */
    private int loads;

    @Test
    public void loadsMoreOnceAtTheEndAndNotWhileCompleted() {
        final List<String> items = new ArrayList<>();
        addPage(items);
        list = new LoadMoreListView(RuntimeEnvironment.getApplication());
        // Resource id 0 is never inflated because getView is overridden to build every row itself.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = new TextView(getContext());
                // Each row is 50 px tall, so ten rows make 500 px, far more than the 120 px
                // viewport, and the list can scroll.
                row.setLayoutParams(new AbsListView.LayoutParams(100, 50));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        layout();
        // Laying out the first page alone must not trigger a load.
        assertEquals(0, loads);

        scrollToEnd();
        assertEquals(1, loads);
        // Scrolling back up 120 px and down again reaches the same end with no new rows, so the
        // pending load blocks a second call.
        list.scrollListBy(-120);
        scrollToEnd();
        assertEquals("not again while the page is pending", 1, loads);

        // Twenty rows now; after notify and relayout the end lies further down, and reaching it
        // asks for the next page.
        addPage(items);
        adapter.notifyDataSetChanged();
        layout();
        scrollToEnd();
        assertEquals("the next page is asked for once the last one came", 2, loads);

        // With the completed flag set, reaching the end of thirty rows leaves the count at 2.
        list.setLoadCompleted(true);
        addPage(items);
        adapter.notifyDataSetChanged();
        layout();
        scrollToEnd();
        assertEquals(2, loads);

        // Rows arrived while completed was set, so nothing is pending; clearing the flag lets the
        // same end load a third time.
        list.setLoadCompleted(false);
        list.scrollListBy(-120);
        scrollToEnd();
        assertEquals(3, loads);
    }

    private static void addPage(List<String> items) {
        for (int i = 0; i < 10; i++) {
            items.add("row");
        }
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // A fixed 100 by 120 layout; with 50 px rows, 120 / 50 = 2.4, so three rows are at least
        // partly visible.
        list.layout(0, 0, 100, 120);
    }

    /** Drags the list down page by page, as a finger would, and lets it come to rest. */
    private void scrollToEnd() {
        // Forty scrolls of 100 px cover 4000 px, more than the 1500 px of thirty rows, so the last
        // row is in view afterwards.
        for (int i = 0; i < 40; i++) {
            list.scrollListBy(100);
        }
        // Reports the list as idle, as it would be after a finger lifts; the tests expect the load
        // to happen at this point.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
