/*
 * launch builds the start intent and lets Robolectric bring the screen to the resumed state. It
 * then draws the decor view into a bitmap of the view's own size and hands the root to printTexts,
 * which recurses through every ViewGroup. Native graphics mode makes drawing produce real pixels.
 */
package com.quarebex.ixrodor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarebex.ixrodor.app.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of "./run start": launches the manifest's launcher activity with the real App,
 * manifest and resources, saves what the screen shows as target/home.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixrodor.product", ActivityMain.class.getName());
        // setup runs create, start and resume so that the window is laid out; the decor view's
        // size then sets the bitmap's size.
        View root = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working folder, and target must already exist or opening the
        // stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
        System.out.println("saved target/home.png");
    }

    private static void printTexts(View view) {
        // Buttons and edit fields are TextViews too. Depth-first order prints a parent's text
        // before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
