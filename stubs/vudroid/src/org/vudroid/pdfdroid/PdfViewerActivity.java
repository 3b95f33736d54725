/*
 * Stand-in for the vudroid PDF viewer (a native PDF renderer that no registry serves). It renders
 * nothing: it shows which file it was asked to open and its size, or that the file is missing.
 */
package org.vudroid.pdfdroid;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class PdfViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Uri uri = getIntent().getData();
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        if (file != null && file.isFile()) {
            text.setText(file.getName() + "\n" + file.length() + " bytes");
        } else {
            text.setText("File not found: " + uri);
        }
        setContentView(text);
    }
}
