/*
 * Browsing tests that open catalogue lists, page through them and follow taps into detail screens.
 * They check titles, row counts and page content against the data the app receives. scrollToEnd
 * acts out a user scrolling to the bottom of a list, and html reads what a detail screen handed to
 * its WebView.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityNewProductActive;
import com.quarebex.ixrodor.app.activity.ActivityNewProductActiveList;
import com.quarebex.ixrodor.app.activity.ActivityNews;
import com.quarebex.ixrodor.app.activity.ActivityNewsList;
import com.quarebex.ixrodor.app.activity.ActivityPreviewBrandList;
import com.quarebex.ixrodor.app.activity.ActivityPreviewBrandSeriesList;
import com.quarebex.ixrodor.app.activity.ActivityProduct;
import com.quarebex.ixrodor.app.activity.ActivityProductFormat;
import com.quarebex.ixrodor.app.activity.ActivitySearch;
import com.quarebex.ixrodor.app.activity.ActivitySearchResult;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BrowseTest extends AppTest {

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.viewList);
    }

    /** Scrolls to the last row and stops there, which loads the next page; the list stays where it was. */
    private static void scrollToEnd(Activity screen) {
        ListView list = list(screen);
        // Jumps to the last row. The assert below checks that the row is really on screen before
        // the scroll stop is reported.
        list.setSelection(list.getCount() - 1);
        idle();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        int first = list.getFirstVisiblePosition();
        // setSelection reports no scroll state, so the screen's listener is reached through the
        // private field of AbsListView. Reporting idle lets the listener decide to load the next
        // page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        // The first visible row must stay where it was when the next page is appended.
        assertEquals(first, list.getFirstVisiblePosition());
    }

    private static String html(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.id_webwiew)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void searchByModelOpensTheProductAndItsSpecs() {
        ActivitySearch search = open(ActivitySearch.class);
        // The query is lower case while the model asserted below is B0102. Clicking id_btn_cancel
        // is what submits it, as the follow below shows.
        type(search, R.id.id_edit_name, "b01");
        click(search, R.id.id_btn_cancel);
        ActivitySearchResult result = follow(search, ActivitySearchResult.class);
        assertEquals(2, list(result).getAdapter().getCount());

        // Row 1 is the second result.
        tapRow(result, 1);
        ActivityProduct product = follow(result, ActivityProduct.class);
        assertEquals("B0102", text(product, R.id.id_text_xinghao_value));
        click(product, R.id.id_lay_guige);
        ActivityProductFormat format = follow(product, ActivityProductFormat.class);
        assertEquals(2, list(format).getAdapter().getCount());
        // The spec rows are also kept on App, so the first row's MaterialCoding can be checked
        // there.
        assertEquals("M00003", app().getListProductAppendInfoBean().get(0).getMaterialCoding());
    }

    @Test
    public void aBrandOnTheSecondPageOpensItsSeries() {
        ActivityPreviewBrandList brands = open(ActivityPreviewBrandList.class);
        // The first page has 10 rows. After scrollToEnd the count reaches 12, so the second page
        // adds 2, and row 11 is its last brand.
        assertEquals(10, list(brands).getAdapter().getCount());
        scrollToEnd(brands);
        assertEquals(12, list(brands).getAdapter().getCount());
        tapRow(brands, 11);
        ActivityPreviewBrandSeriesList series = follow(brands, ActivityPreviewBrandSeriesList.class);
        assertEquals("礼品", text(series, R.id.id_text_title));
    }

    @Test
    public void newsListOpensTheArticleWithItsContent() {
        ActivityNewsList news = open(ActivityNewsList.class);
        // Row 2 is the third article, hence the number 3 in its title and content.
        tapRow(news, 2);
        ActivityNews article = follow(news, ActivityNews.class);
        assertEquals("新闻标题3", text(article, R.id.id_text_title));
        assertTrue(html(article).contains("新闻内容3"));
    }

    @Test
    public void aNewProductOnTheSecondPageOpensItsDetail() {
        ActivityNewProductActiveList actives = open(ActivityNewProductActiveList.class);
        scrollToEnd(actives);
        // Row 11, the 12th item, exists only after the second page has loaded.
        tapRow(actives, 11);
        ActivityNewProductActive detail = follow(actives, ActivityNewProductActive.class);
        assertEquals("新品活动12", text(detail, R.id.id_text_title));
        assertEquals("2026-10-12", text(detail, R.id.id_text_time));
        assertTrue(html(detail).contains("活动内容12"));
    }
}
