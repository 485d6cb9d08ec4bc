/*
 * Robolectric test of the applications tab against the local campus server. It signs in as staff,
 * switches to the tab and lays out the group list so that rows exist. It then checks the group
 * titles and tiles, and that a tile opens its web page.
 */
package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.bellevex.icvit.update.fragment.ApplicationFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the applications tab. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    @BeforeClass
    public static void server() {
        // Touching Campus.SERVER runs the helper's static setup, which starts the server and
        // points the app at it before any activity is built.
        assertNotNull(Campus.SERVER);
    }

    @Test
    public void groupsOfTilesThatOpenTheirPages() throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        Campus.tap(main, "应用");
        RecyclerView groups = (RecyclerView) Campus.fragments(main, ApplicationFragment.class).get(0).getView();
        // The adapter only appears once the groups reply has been parsed, so the test keeps
        // running the main looper until then.
        Campus.waitFor(() -> groups.getAdapter() != null);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        Campus.layout(groups, 3000);

        // the stand-in's third group, 办公服务, has no tiles and is dropped
        assertEquals(2, groups.getAdapter().getItemCount());
        View teaching = groups.findViewHolderForAdapterPosition(0).itemView, life = groups.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("教学服务", ((TextView) teaching.findViewById(R.id.textView)).getText().toString());
        assertEquals("生活服务", ((TextView) life.findViewById(R.id.textView)).getText().toString());
        GridView tiles = life.findViewById(R.id.gridView);
        assertEquals(2, tiles.getChildCount());
        assertEquals("报修服务", ((TextView) tiles.getChildAt(1).findViewById(R.id.textView)).getText().toString());

        // Clicking position 1 of the second group's grid must start WebActivity with that tile's
        // page and title.
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        Campus.web(main, "page/app/baoxiu.html", "报修服务");
    }
}
