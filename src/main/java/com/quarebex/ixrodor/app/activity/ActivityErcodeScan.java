/*
 * Opens the camera once the preview surface exists and hands preview frames, one at a time, to a
 * single decoder thread running ZXing over the whole frame. The decoding flag drops new frames
 * while one is being decoded. The result comes back on the main thread: a found code is stored in
 * App and the screen closes; otherwise the flag is cleared for the next frame. The camera is
 * released on pause and when the surface goes.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.ercode.ViewfinderResultPointCallback;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描：shows the camera preview, decodes its frames and hands the first code found to
 * App (ActivityMain looks it up when it comes back).
 */
public class ActivityErcodeScan extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private ViewErcodeScan viewfinderView;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private volatile boolean decoding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_news_code_scan);
		viewfinderView = (ViewErcodeScan) findViewById(R.id.viewfinder_view);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
				BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
				BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
		// Lets ZXing report candidate points to the viewfinder view while it searches.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
		reader.setHints(hints);

		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the camera from being opened twice when the surface is created again.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// If opening or preview fails, camera is left null and no frames arrive.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decoder.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Set to true here and back to false only after a decode has reported, so at most one
		// frame is queued at a time.
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		// The size is read now, because the camera may already be released when the decoder runs.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Skipped if the screen is already closing.
						if (result != null && !isFinishing()) {
							((App) getApplication()).setStrErCode(result.getText());
							finish();
						}
						decoding = false;
					}
				});
			}
		});
	}

	private Result decode(byte[] data, int width, int height) {
		try {
			// Uses the first width*height bytes as the luminance plane, with no crop and no
			// mirroring; for example, a 640x480 frame gives a 640x480 source.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// Not-found and format errors both count as no code in this frame.
			return null;
		} finally {
			// Clears the reader's state before the next frame.
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is removed first, so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
