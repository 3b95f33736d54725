/*
 * Hands each candidate point that the ZXing decoder reports during a scan to the scan view, which
 * gathers it through addPossibleResultPoint.
 */
package com.quarebex.ixrodor.ercode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.quarebex.ixrodor.app.activity.ViewErcodeScan;

public final class ViewfinderResultPointCallback implements ResultPointCallback{
    
    /**
     * The view that receives every reported point; fixed at construction.
     */
    private final ViewErcodeScan viewfinderView;

    public ViewfinderResultPointCallback(ViewErcodeScan viewfinderView) {
      this.viewfinderView = viewfinderView;
    }
    
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
