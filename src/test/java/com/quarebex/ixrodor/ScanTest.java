/*
 * Tests the QR scanner. scan opens the scanner from the home grid, feeds its camera a built
 * preview frame holding the code, and brings the home screen back. The home screen is expected to
 * look the code up and open either one product or a list of specs. A pinch test on the picture
 * screen checks that a second finger set down 5 pixels from the first and then spread leaves the
 * image matrix at identity.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityAddOrder;
import com.quarebex.ixrodor.app.activity.ActivityErcodeProductList;
import com.quarebex.ixrodor.app.activity.ActivityErcodeScan;
import com.quarebex.ixrodor.app.activity.ActivityMain;
import com.quarebex.ixrodor.app.activity.ActivityProductErcode;
import com.quarebex.ixrodor.app.activity.ActivityProductPicScan;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.bean.ProductErCodeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class ScanTest extends AppTest {

    /** A camera preview frame (NV21) showing the given text as a QR code on white. */
    private static byte[] frameWithQrCode(String text, Camera.Size size) throws Exception {
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at a quarter of
        // the size, so it takes width × height × 3 / 2 bytes; 640×480 gives 460800. Luma 255 and
        // chroma 128 make a plain white image.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Centres the 240-pixel code. The preview must be at least 240 pixels each way, or these
        // offsets go negative.
        int left = (size.width - 240) / 2, top = (size.height - 240) / 2;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (code.get(x, y)) {
                    // Only luma bytes are written, so each dark module becomes black on the white
                    // background.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** A touch of one or more fingers at the given x, all at y 100. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // Each pointer's id equals its index. Down and event times are 0 and the x and y precision
        // is 1.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Scans the code from the home grid; the home screen looks it up when it shows again. */
    private static ActivityMain scan(String text) throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        GridView grid = main.findViewById(R.id.myGridView);
        // Grid item 7 opens the scanner. The click is run on a view built by the adapter.
        grid.getAdapter().getView(7, null, grid).performClick();
        ActivityErcodeScan scanner = follow(main, ActivityErcodeScan.class);
        // The home screen is paused and stopped as if hidden behind the scanner, so that the later
        // restart and resume make it show again.
        controller.pause().stop();

        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder creates no surface by itself, so each registered callback is called
        // directly before the scanner's camera field is read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // The frame is sized to the camera's preview size. After decoding, the scanner finishes
        // and the app holds the scanned text.
        shadowOf(camera).invokePreviewCallback(frameWithQrCode(text, camera.getParameters().getPreviewSize()));
        waitUntil(scanner::isFinishing);
        assertEquals(text, app().getStrErCode());

        controller.restart().resume();
        idle();
        return main;
    }

    @Test
    public void aCodeOfOneProductOpensItWithItsPrice() throws Exception {
        ActivityMain main = scan("6921734900001");
        ActivityProductErcode product = follow(main, ActivityProductErcode.class);
        ProductErCodeBean scanned = (ProductErCodeBean) product.getIntent().getSerializableExtra("ProductErCodeBean");
        // This code matches one product, which opens directly with price 12.5 and model B0101.
        assertEquals(12.5, scanned.getProductPrice(), 0);
        assertEquals("B0101", text(product, R.id.id_text_xinghao_value));

        click(product, R.id.id_lay_tuwen);
        ActivityProductPicScan pictures = follow(product, ActivityProductPicScan.class);
        // a second finger set down close to the first, then spread
        View picture = pictures.findViewById(R.id.id_img_product2);
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits marks the second
        // finger. It starts 5 pixels from the first and then spreads to 100.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 105));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        assertTrue(((ImageView) picture).getImageMatrix().isIdentity());
        click(product, R.id.id_img_add);
        ActivityAddOrder add = follow(product, ActivityAddOrder.class);
        // The add-order screen receives the scanned product, whose id is 1.
        assertEquals(1, ((ProductBaseInfoBean) add.getIntent().getSerializableExtra("ProductBaseInfoBean")).getID());
    }

    @Test
    public void aCodeOfTwoSpecsListsBoth() throws Exception {
        ActivityMain main = scan("6921734900063");
        ActivityErcodeProductList list = follow(main, ActivityErcodeProductList.class);
        // This code matches two specs, so a list opens instead of a product. Row 1 carries
        // material code M00064.
        assertEquals(2, ((android.widget.ListView) list.findViewById(R.id.viewList)).getAdapter().getCount());
        tapRow(list, 1);
        ActivityProductErcode product = follow(list, ActivityProductErcode.class);
        assertEquals("M00064", ((ProductErCodeBean) product.getIntent().getSerializableExtra("ProductErCodeBean")).getMaterialCoding());
    }
}
