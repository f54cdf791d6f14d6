/*
 * Tests of SearchVideoActivity. It shows 10 results on open, replaces them each time the action
 * bar's text changes, and pages on scrolls to the end. A query with no matches gives a no-result
 * view and a toast. When queries overlap, only the latest query's results may show. Progress is
 * checked by list counts and by AppServer.hits on the exact encoded URLs.
 */
package pribeza.Teluguvideostatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import appserver.AppHost;
import appserver.AppServer;
import pribeza.Teluguvideostatus.Activity.SearchVideoActivity;
import pribeza.teluguvideostatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {
    @Test
    public void typedWordsReplaceTheResultsPageToTheLastMatchOrShowNoResult() throws Exception {
        storeLinks();
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getCount() == 10);
        EditText text = search.getActionBar().getCustomView().findViewById(R.id.edittext);

        text.setText("lyrical song");
        // The space is sent as %20, and the new results replace the initial 10 instead of adding
        // to them.
        waitFor(() -> AppServer.hits("/search?q=lyrical%20song") == 1 && list.getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 20);
        scrollToEnd(list);
        // Pages of 10 give 20 rows and the third page brings 3, making 23; after that a further
        // scroll fetches nothing.
        waitFor(() -> list.getCount() == 23);
        scrollToEnd(list);
        assertEquals(23, list.getCount());
        assertEquals(1, AppServer.hits("/search?q=lyrical%20song&currentpage=2"));
        assertEquals(1, AppServer.hits("/search?q=lyrical%20song&currentpage=3"));
        // Paging keeps the typed query and never asks with an empty one.
        assertEquals(0, AppServer.hits("/search?q=&currentpage=2"));

        text.setText("nothing like this");
        waitFor(() -> search.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
        assertEquals("No Record found Modified your Search Criteria", ShadowToast.getTextOfLatestToast());

        // The home button finishes the screen.
        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aQueryTypedWhileTheOneBeforeIsPendingShowsOnlyItsOwnResults() throws Exception {
        storeLinks();
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getCount() == 10);
        EditText text = search.getActionBar().getCustomView().findViewById(R.id.edittext);
        text.setText("special");
        // The sleeps space the two queries so the first is still pending when the second is typed.
        Thread.sleep(1600);
        text.setText("trending");
        Thread.sleep(4000);
        waitFor(() -> AppServer.hits("/search?q=special") == 1 && AppServer.hits("/search?q=trending") == 1);
        // A further 500 ms lets a late answer to the first query arrive before the count is
        // checked, so the 6 rows must be the trending results alone.
        AppHost.waitFor(() -> false, 500);
        assertEquals(6, list.getCount());
    }
}
