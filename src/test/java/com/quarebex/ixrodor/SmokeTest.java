package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView grid = main.findViewById(R.id.myGridView);
        assertEquals(9, grid.getAdapter().getCount());
    }
}
