package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.activity.ActivityAfterSale;
import com.quarebex.ixrodor.app.activity.ActivityDoubleWin;
import com.quarebex.ixrodor.app.activity.ActivityMain;
import com.quarebex.ixrodor.app.activity.ActivityMore;
import com.quarebex.ixrodor.app.activity.ActivityNewQuarterly;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsNineSectionsAndMoreOpensItsThreeRows() {
        ActivityMain main = open(ActivityMain.class);
        GridView grid = main.findViewById(R.id.myGridView);
        assertEquals(9, grid.getAdapter().getCount());

        click(main, R.id.id_lay_more);
        ActivityMore more = follow(main, ActivityMore.class);
        click(more, R.id.id_lay_share);
        follow(more, ActivityDoubleWin.class);
        click(more, R.id.id_lay_jikan);
        follow(more, ActivityNewQuarterly.class);
        click(more, R.id.id_lay_shouhou);
        follow(more, ActivityAfterSale.class);
    }
}
