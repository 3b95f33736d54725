/*
 * Tests ordering. Products reached by brand and series, by search or by hand are added to an
 * order, kept on the phone when no one is logged in and uploaded at the next login, or sent to the
 * server when logged in. Local orders live in the base64 preferences: the listtitle value joins
 * one title per order with @, and localOrders counts them. Server orders are read from the app's
 * bean list after the order list screen reloads it.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityAddOrder;
import com.quarebex.ixrodor.app.activity.ActivityOrderDetail;
import com.quarebex.ixrodor.app.activity.ActivityOrderDetailLocal;
import com.quarebex.ixrodor.app.activity.ActivityOrderParticular;
import com.quarebex.ixrodor.app.activity.ActivityOrderParticularLocal;
import com.quarebex.ixrodor.app.activity.ActivityPreviewBrandList;
import com.quarebex.ixrodor.app.activity.ActivityPreviewBrandSeriesList;
import com.quarebex.ixrodor.app.activity.ActivityProduct;
import com.quarebex.ixrodor.app.activity.ActivityProductList;
import com.quarebex.ixrodor.app.activity.ActivitySearch;
import com.quarebex.ixrodor.app.activity.ActivitySearchResult;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OrderTest extends AppTest {

    /** Brand list, first brand, its first series, then the product in the given row. */
    private static ActivityProduct product(int row) {
        // Walks brand row 0 and series row 0, then opens the given product row. The title check
        // confirms the expected series opened before a product is picked.
        ActivityPreviewBrandList brands = open(ActivityPreviewBrandList.class);
        tapRow(brands, 0);
        ActivityPreviewBrandSeriesList series = follow(brands, ActivityPreviewBrandSeriesList.class);
        tapRow(series, 0);
        ActivityProductList products = follow(series, ActivityProductList.class);
        assertEquals("书写工具系列1", text(products, R.id.id_text_title));
        tapRow(products, row);
        return follow(products, ActivityProduct.class);
    }

    private static void order(ActivityProduct product) {
        // Adds one order with the add screen's default choices, and the screen finishes on
        // success. The looper is then moved on 5 ms so that back-to-back local orders get distinct
        // clock-based names.
        click(product, R.id.id_img_add);
        ActivityAddOrder add = follow(product, ActivityAddOrder.class);
        click(add, R.id.id_lay_add);
        assertTrue(add.isFinishing());
        // orders kept on the phone are named by the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    private static int localOrders() {
        String titles = app().getSharedPreferences("base64", Context.MODE_PRIVATE).getString("listtitle", "");
        // An empty value means no orders. Splitting an empty string would give one element, so it
        // is checked first.
        return titles.isEmpty() ? 0 : titles.split("@").length;
    }

    @Test
    public void browseByBrandAndKeepTheOrderOnThePhone() {
        ActivityProduct product = product(1);
        assertEquals("B0102", text(product, R.id.id_text_xinghao_value));
        // Without a login the price row is hidden.
        assertEquals(View.GONE, product.findViewById(R.id.id_lay_price).getVisibility());
        order(product);
        assertEquals("您未登录 订单只做临时保存！", toast());
        assertEquals(1, localOrders());

        ActivityPreviewBrandList brands = open(ActivityPreviewBrandList.class);
        // The cart badge on the brand list shows the one stored order.
        assertEquals(View.VISIBLE, brands.findViewById(R.id.id_text_car_nums).getVisibility());
        assertEquals("1", text(brands, R.id.id_text_car_nums));
    }

    @Test
    public void ordersOnThePhoneAreChangedDeletedAndUploadedAtTheNextLogin() {
        order(product(0));
        order(product(1));
        ActivityOrderParticularLocal list = open(ActivityOrderParticularLocal.class);
        assertEquals(2, ((ListView) list.findViewById(R.id.viewList)).getAdapter().getCount());

        tapRow(list, 0);
        ActivityOrderDetailLocal detail = follow(list, ActivityOrderDetailLocal.class);
        // One increment makes the first order's quantity 11. Saving changes that order in place,
        // so the count stays 2.
        click(detail, R.id.id_btn_add);
        click(detail, R.id.id_lay_over);
        assertEquals(2, localOrders());
        list = open(ActivityOrderParticularLocal.class);
        assertEquals("11", app().getListOrderParticularBeanLocal().get(0).getStrSaleNum());

        // Edit mode shows a delete button per row. Deleting row 1 and confirming leaves one local
        // order, and the not-logged-in count matches it.
        click(list, R.id.id_btn_edit);
        clickInRow(list, 1, R.id.id_btn_delete);
        confirm();
        assertEquals(1, localOrders());
        assertEquals(1, app().getOrderNumsNotLogin());

        // The login uploads the remaining order. The local store empties, and the server list
        // holds one line with the edited quantity of 11.
        login("13800000002", "123456");
        assertEquals(0, localOrders());
        assertEquals(1, app().getOrderNumsLogin());
        assertEquals(11, app().getListOrderParticularBean().get(0).getProductNum());
    }

    @Test
    public void anOrderTheServerRefusesAtLoginStaysOnThePhone() {
        // a product that the server no longer carries
        ProductBaseInfoBean withdrawn = new ProductBaseInfoBean();
        // Product 99 and its one spec are built here and passed in the intent, so the add screen
        // saves an order for a product the server does not list.
        withdrawn.setID(99);
        withdrawn.setProductPrice(12.5);
        ProductAppendInfoBean spec = new ProductAppendInfoBean();
        spec.setID(1);
        spec.setProductColor("黑色");
        spec.setSamllpackaging("20");
        app().setListProductAppendInfoBean(new ArrayList<>(List.of(spec)));
        ActivityAddOrder add = open(ActivityAddOrder.class,
                new Intent(app(), ActivityAddOrder.class).putExtra("ProductBaseInfoBean", withdrawn));
        click(add, R.id.id_lay_add);
        assertEquals(1, localOrders());

        // The server rejects the upload with a failure toast, and the order stays on the phone
        // instead of being dropped.
        login("13800000005", "123456");
        assertEquals("提交失败，请重新提交！", toast());
        assertEquals(1, localOrders());
    }

    @Test
    public void aProductWithoutPackagingIsNotOrdered() {
        login("13800000001", "123456");
        ActivitySearch search = open(ActivitySearch.class);
        type(search, R.id.id_edit_name, "B1603");
        // The search is submitted with the button whose id is id_btn_cancel.
        click(search, R.id.id_btn_cancel);
        ActivitySearchResult result = follow(search, ActivitySearchResult.class);
        tapRow(result, 0);
        ActivityProduct product = follow(result, ActivityProduct.class);
        click(product, R.id.id_img_add);
        ActivityAddOrder add = follow(product, ActivityAddOrder.class);
        // While logged in, B1603 is priced at 12.5 yuan. Raising the quantity to 11 and adding is
        // refused because no packaging was chosen, and the screen stays open.
        assertEquals("12.5元", text(add, R.id.id_text_price));
        click(add, R.id.id_btn_add);
        assertEquals("11", text(add, R.id.id_text_nums));
        click(add, R.id.id_lay_add);
        assertEquals("请选择包装量！", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void serverOrdersWithoutALoginShowTheFailure() {
        // Without a login the server list fails to load: it shows a toast and an empty adapter.
        ActivityOrderParticular list = open(ActivityOrderParticular.class);
        assertEquals("数据加载失败...", toast());
        assertEquals(0, ((ListView) list.findViewById(R.id.viewList)).getAdapter().getCount());
    }

    private static OrderParticularBean serverLine(int row) {
        // Reopening the server order list reloads the app's bean list before the row is read.
        open(ActivityOrderParticular.class);
        return app().getListOrderParticularBean().get(row);
    }

    @Test
    public void serverOrdersAreListedChangedAndDeleted() {
        login("13800000003", "123456");
        order(product(0));
        assertEquals("提交订单成功！", toast());
        order(product(1));
        ActivityOrderParticular list = open(ActivityOrderParticular.class);
        assertEquals(2, ((ListView) list.findViewById(R.id.viewList)).getAdapter().getCount());

        tapRow(list, 0);
        ActivityOrderDetail detail = follow(list, ActivityOrderDetail.class);
        click(detail, R.id.id_lay_color);
        // Picks the second colour, then the second packaging from a dialog whose items must belong
        // to this line's product.
        pick(1);
        click(detail, R.id.id_lay_packagenum);
        // the packagings of this line's product, not of the product seen last
        assertEquals("[20, 100, 400]", java.util.Arrays.toString(shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getItems()));
        pick(1);
        // Each unit adds 1250.0 with packing 100, which is 100 × 12.5. So 10 units give ¥12500.0,
        // and after one increment 11 give ¥13750.0.
        assertEquals("¥12500.0", text(detail, R.id.id_text_allprice));
        click(detail, R.id.id_btn_add);
        // with the picked packing
        assertEquals("¥13750.0", text(detail, R.id.id_text_allprice));
        click(detail, R.id.id_lay_over);
        assertEquals("修改成功！", toast());
        // The reloaded line shows the change reached the server: colour, spec id 2, packing 100
        // and quantity 11.
        OrderParticularBean line = serverLine(0);
        assertEquals("蓝色", line.getProductColor());
        assertEquals(2, line.getStandId());
        assertEquals("100", line.getPacking());
        assertEquals(11, line.getProductNum());

        // only the quantity changes: the line keeps its own spec
        tapRow(list, 1);
        detail = follow(list, ActivityOrderDetail.class);
        click(detail, R.id.id_btn_add);
        click(detail, R.id.id_lay_over);
        // Only row 1's quantity was changed, and its spec id stays 3.
        assertEquals(3, serverLine(1).getStandId());

        click(list, R.id.id_btn_edit);
        clickInRow(list, 0, R.id.id_btn_delete);
        confirm();
        assertEquals("删除成功！", toast());
        assertEquals(1, app().getListOrderParticularBean().size());
        // After row 0 is deleted one line remains, the one for product id 2.
        assertEquals(2, serverLine(0).getProdutctID());
    }
}
