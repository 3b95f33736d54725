/*
 * Flips a page about its horizontal centre line by -180 degrees per unit of position, and hides it
 * once it has turned past edge-on.
 */
package com.quarebex.ixrodor.marqueeimage.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        float rotation = -180f * position;

        // Beyond 90 degrees either way the back face would be showing, so alpha drops to 0;
        // position 0.6 gives -108 degrees, which is hidden.
        view.setAlpha( (rotation > 90f || rotation < -90f) ? 0 : 1);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setRotationX(rotation);
    }

}
