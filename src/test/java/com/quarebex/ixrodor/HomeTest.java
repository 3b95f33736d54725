/*
 * Tests the home screen's grid of nine sections and the More screen, whose three rows each open
 * their own activity. Also tests the back key: the first press warns with a toast, and the second
 * deletes the picture cache directory and kills the process.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.GridView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityAfterSale;
import com.quarebex.ixrodor.app.activity.ActivityDoubleWin;
import com.quarebex.ixrodor.app.activity.ActivityMain;
import com.quarebex.ixrodor.app.activity.ActivityMore;
import com.quarebex.ixrodor.app.activity.ActivityNewQuarterly;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsNineSectionsAndMoreOpensItsThreeRows() {
        ActivityMain main = open(ActivityMain.class);
        GridView grid = main.findViewById(R.id.myGridView);
        assertEquals(9, grid.getAdapter().getCount());

        click(main, R.id.id_lay_more);
        // The More screen stays open across the three clicks, so each follow reads the next
        // activity it started.
        ActivityMore more = follow(main, ActivityMore.class);
        click(more, R.id.id_lay_share);
        follow(more, ActivityDoubleWin.class);
        click(more, R.id.id_lay_jikan);
        follow(more, ActivityNewQuarterly.class);
        click(more, R.id.id_lay_shouhou);
        follow(more, ActivityAfterSale.class);
    }

    @Test
    public void backTwiceLeavesTheAppAndClearsThePictureCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "QuarebexSyncListView");
        File picture = new File(cache, "brand/1.jpg");
        // A file two levels deep shows that the whole cache tree is removed, not just an empty
        // directory.
        assertTrue(picture.getParentFile().mkdirs() && picture.createNewFile());
        ActivityMain main = open(ActivityMain.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press only shows the toast. The cache file and the process stay untouched
        // until the second press.
        main.dispatchKeyEvent(back);
        idle();
        assertEquals("再按一次退出软件", toast());
        assertTrue(picture.exists());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        main.dispatchKeyEvent(back);
        assertFalse(cache.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
