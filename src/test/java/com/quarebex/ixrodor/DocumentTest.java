/*
 * Robolectric tests for the document screens. The catalogue, double-win and quarterly screens
 * share one helper: it reads a row's document online, downloads its PDF to external storage and
 * opens the PDF in the viewer. Other tests check the row picture cache and the after-sale
 * expandable list. Background work is awaited through toasts or files. A row's download state is
 * judged by the resource id of the selector its icon shows.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityAfterSale;
import com.quarebex.ixrodor.app.activity.ActivityCatalogueInfo;
import com.quarebex.ixrodor.app.activity.ActivityDoubleWin;
import com.quarebex.ixrodor.app.activity.ActivityNewQuarterly;

import org.junit.Test;
import org.vudroid.pdfdroid.PdfViewerActivity;

import java.io.File;

public class DocumentTest extends AppTest {

    /**
     * Builds a fresh view for the row from the list's adapter instead of reading a laid-out child,
     * so the answer follows the adapter's current state. Returns the resource id the image's
     * drawable was created from, as recorded by Robolectric.
     */
    private static int imageOf(Activity screen, int row, int id) {
        ListView list = screen.findViewById(R.id.viewList);
        ImageView image = list.getAdapter().getView(row, null, list).findViewById(id);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Reads the first document online, then downloads it and opens it in the PDF viewer. */
    private static void readOnlineThenDownloadAndOpen(Class<? extends Activity> screenClass, String fileName)
            throws InterruptedException {
        Activity screen = open(screenClass);
        clickInRow(screen, 0, R.id.id_img_readonline);
        // The read-online click starts a view intent for the page URL instead of an in-app screen,
        // so the next started intent is inspected rather than followed.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://files.example/files/page.html", browser.getDataString());

        // The downloaded file is expected directly under the external storage root, under the
        // given name.
        File pdf = new File(Environment.getExternalStorageDirectory(), fileName);
        // Before the download the row shows the download selector. After a complete 590-byte
        // download it shows the open-PDF selector, and a second click on the same view opens the
        // viewer.
        assertEquals(R.drawable.selector_download, imageOf(screen, 0, R.id.id_img_readordownload));
        clickInRow(screen, 0, R.id.id_img_readordownload);
        waitUntil(() -> "下载文件完成！".equals(toast()));
        assertEquals(590, pdf.length());
        assertEquals(R.drawable.selector_openpdf, imageOf(screen, 0, R.id.id_img_readordownload));

        clickInRow(screen, 0, R.id.id_img_readordownload);
        PdfViewerActivity viewer = follow(screen, PdfViewerActivity.class);
        TextView shown = (TextView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer's first content child is expected to show the file name and then its size,
        // for example 目录册1.pdf and then 590 bytes.
        assertEquals(fileName + "\n590 bytes", shown.getText().toString());
    }

    @Test
    public void catalogueIsReadOnlineOrDownloadedAndOpened() throws InterruptedException {
        readOnlineThenDownloadAndOpen(ActivityCatalogueInfo.class, "目录册1.pdf");

        // a catalogue whose PDF the server lacks
        Activity screen = open(ActivityCatalogueInfo.class);
        // The server has no PDF for row 2, so the download fails. No file is left behind and the
        // row keeps its download icon.
        clickInRow(screen, 2, R.id.id_img_readordownload);
        waitUntil(() -> "下载失败！".equals(toast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "目录册3.pdf").exists());
        assertEquals(R.drawable.selector_download, imageOf(screen, 2, R.id.id_img_readordownload));
    }

    @Test
    public void doubleWinIsReadOnlineOrDownloadedAndOpened() throws InterruptedException {
        readOnlineThenDownloadAndOpen(ActivityDoubleWin.class, "齐心共赢1.pdf");
    }

    @Test
    public void quarterlyIsReadOnlineOrDownloadedAndOpened() throws InterruptedException {
        readOnlineThenDownloadAndOpen(ActivityNewQuarterly.class, "新品季刊1.pdf");
    }

    @Test
    public void rowsGetTheirPicturesThroughTheCacheAndABrokenOneKeepsThePlaceholder() throws InterruptedException {
        Activity screen = open(ActivityCatalogueInfo.class);
        ListView list = screen.findViewById(R.id.viewList);
        // Pictures are cached in this directory as files named after each row's title. The wait
        // ends once rows 0 and 1 both have cache files and a background other than the
        // placeholder.
        File cache = new File(Environment.getExternalStorageDirectory(), "QuarebexSyncListView");
        waitUntil(() -> new File(cache, "2026年产品目录").isFile() && new File(cache, "办公设备目录").isFile()
                && picture(list, 0) != R.drawable.rc_item_bg && picture(list, 1) != R.drawable.rc_item_bg);
        // The fixed pause and idle let row 2's failed load finish, so the placeholder check is not
        // read before that load ends.
        Thread.sleep(300);
        idle();
        assertEquals(R.drawable.rc_item_bg, picture(list, 2));
        assertFalse(new File(cache, "学生文具目录").exists());
    }

    /**
     * Finds the row view by a tag equal to its position. Returns the resource id of the picture's
     * background, which is rc_item_bg until a picture arrives.
     */
    private static int picture(ListView list, int row) {
        View view = list.findViewWithTag(row);
        return shadowOf(view.findViewById(R.id.id_img_pic).getBackground()).getCreatedFromResId();
    }

    @Test
    public void afterSaleGroupsExpandToTheirText() {
        ActivityAfterSale screen = open(ActivityAfterSale.class);
        ExpandableListView groups = screen.findViewById(R.id.expandableListView1);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        groups.expandGroup(0);
        idle();
        // Group and child views are built straight from the adapter, so the title and text checks
        // don't depend on layout.
        View group = adapter.getGroupView(0, true, null, groups);
        assertEquals("退换货政策", ((TextView) group.findViewById(R.id.id_text_title)).getText().toString());
        View child = adapter.getChildView(0, 0, true, null, groups);
        assertEquals("收货七日内质量问题可退换。", ((TextView) child.findViewById(R.id.id_text_content)).getText().toString());
    }
}
