/*
 * Robolectric test of the all-news list opened from the home tab's more link: seven items, a mark
 * on the first five, a row opening its page, pull to refresh, and closing. loaded waits until the
 * list has an adapter and the spinner has stopped. row scrolls to a position and lays the list out
 * so that row has a view.
 */
package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bellevex.icvit.update.activity.NewsActivity;
import cn.com.bellevex.icvit.update.fragment.IndexFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: all news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Waits for the list to load. */
    private static RecyclerView loaded(NewsActivity news) throws Exception {
        RecyclerView list = news.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRefreshLayout);
        // The spinner stopping marks that the reply has been handled, so waiting only for the
        // adapter would not be enough after a pull.
        Campus.waitFor(() -> list.getAdapter() != null && !swipe.isRefreshing());
        return list;
    }

    /** Scrolls the row into a screenful of list and returns it. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Laying out a list 400 pixels tall after the scroll gives the target row a view holder;
        // without it, rows further down could have none.
        Campus.layout(list, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void moreListsAllNewsFirstFiveMarkedThatOpenRefreshAndClose() throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        Campus.fragments(main, IndexFragment.class).get(0).getView().findViewById(R.id.moreTextView).performClick();
        NewsActivity news = (NewsActivity) Campus.next(main);
        RecyclerView list = loaded(news);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("信息工程学院召开教学工作会议", ((TextView) row(list, 0).findViewById(R.id.tittle_TextView)).getText().toString());
        for (int i = 0; i < 7; i++) {  // only the first five are marked
            ImageView mark = row(list, i).findViewById(R.id.re_ImageView);
            // Rows 0 to 4 must have a mark image and rows 5 and 6 none.
            assertEquals("row " + i, i < 5, mark.getDrawable() != null);
        }

        row(list, 3).performClick();
        Campus.web(news, "page/news/1.html", "详情");

        // Scrolling back to row 0 matters because a swipe layout only starts a refresh when its
        // list cannot scroll up.
        row(list, 0);  // back at the top
        Campus.pull(news.findViewById(R.id.swipeRefreshLayout));
        loaded(news);
        // A refresh replaces the items: the count is still 7, not 14.
        assertEquals(7, list.getAdapter().getItemCount());

        news.findViewById(R.id.comeBack_LinearLayout).performClick();
        assertTrue(news.isFinishing());
    }
}
