/*
 * Opens one fixed PDF from external storage in PdfViewerActivity. onCreate first checks that the
 * file exists. If it does, showDocument sends the file URI in a view intent and closes this
 * screen. If it is missing, a short toast saying the file was not found is shown and this screen
 * stays open.
 */
package com.dralaren.document;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixrodor.product.R;

import java.io.File;
import java.util.HashMap;

import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * 
 * pdf预览
 * 
 */

public class PDFActivity extends Activity {
	private static final HashMap<String, Class<? extends Activity>> extensionToActivity = new HashMap<String, Class<? extends Activity>>();
	static {
		extensionToActivity.put("pdf", PdfViewerActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		
		String ImagePath = "file:///sdcard/Downloadfile/下载.pdf";
		if (fileIsExists("/sdcard/Downloadfile/下载.pdf")) {
			Uri uri = Uri.parse(ImagePath);
			Log.d("", "------------" + uri.getPath());
			showDocument(uri);
		}else{
			Toast.makeText(this, "没找到文件", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns false when the path is missing or when building the File throws, for example on a
	 * null url.
	 */
	public boolean fileIsExists(String url) {
		try {
			File f = new File(url);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	private void showDocument(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String extension = uri.toString();
		extension = extension.substring(extension.lastIndexOf('.') + 1);

		intent.setClass(this, PdfViewerActivity.class);
		startActivity(intent);
		// Finishing takes this screen off the back stack, so leaving the viewer does not return to
		// an empty page.
		finish();
	}
}
