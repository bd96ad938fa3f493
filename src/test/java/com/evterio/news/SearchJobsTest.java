/*
 * Drives the search screen against the test server inherited from NewsTestSupport. searchFor
 * builds a fresh SearchActivity, types the keyword and clicks the search text, and each test then
 * reads the result list through list(). The tests check four things: results replace the initial
 * layout, scrolling to the end brings in the twelfth row, a second search after a failed one hides
 * the error view, and an empty keyword closes the screen while the clear button empties the box.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evterio.base.business.CommonApi;
import com.evterio.news.page.newsdetail.NewsDetailActivity;
import com.evterio.news.page.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: results as article rows, the next page at the end of the list, the clear and cancel buttons. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends NewsTestSupport {

    /**
     * Replaced by each searchFor call, so list() and the view lookups always read the most
     * recently built screen.
     */
    private SearchActivity search;

    private RecyclerView list() {
        return search.findViewById(R.id.recyclerView);
    }

    private void searchFor(String keyword) {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText(keyword);
        search.findViewById(R.id.searchText).performClick();
    }

    @Test
    public void searchShowsArticleRowsAndPagesOnAtTheEnd() throws Exception {
        searchFor("本地要闻");
        idleUntil(() -> texts(list()).contains("本地要闻第1条"));
        // The initial layout is hidden once rows have arrived.
        assertEquals(View.GONE, search.findViewById(R.id.initLayout).getVisibility());

        // The smooth scroll starts the next page. The condition below scrolls to the last position
        // again on each check, because a new page grows the item count and moves the last row.
        list().smoothScrollToPosition(list().getAdapter().getItemCount() - 1);
        idleUntil(() -> {
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            return texts(list()).contains("本地要闻第12条");
        });
        clickText(list(), "本地要闻第12条");
        assertEquals(NewsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchAgainAfterAFailedOneShowsOnlyTheResults() throws Exception {
        // No server answers the first search.
        CommonApi.setBaseUrl("http://127.0.0.1:1/");
        // Port 1 on loopback accepts no connection, so the first search fails.
        searchFor("本地要闻");
        idleUntil(() -> search.findViewById(R.id.net_error_view).getVisibility() == View.VISIBLE);
        // After the failure the error view shows and the loading layout is gone.
        assertEquals(View.GONE, search.findViewById(R.id.rip2_loading_layout).getVisibility());

        CommonApi.setBaseUrl(server.getBaseUrl());
        // The same screen searches again with its keyword still in the box, now against the real
        // server.
        search.findViewById(R.id.searchText).performClick();
        idleUntil(() -> texts(list()).contains("本地要闻第1条"));
        assertEquals(View.GONE, search.findViewById(R.id.net_error_view).getVisibility());
    }

    @Test
    public void clearEmptiesTheBoxAndTheButtonThenCloses() throws Exception {
        searchFor("");
        // Clicking search with an empty keyword finishes the activity instead of searching.
        assertTrue(search.isFinishing());

        searchFor("体育");
        search.findViewById(R.id.clear).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.editText)).getText().toString());
    }
}
