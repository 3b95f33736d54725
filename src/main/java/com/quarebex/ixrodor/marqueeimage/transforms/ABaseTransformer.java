/*
 * transformPage is the entry a pager calls for each page with its offset. isPagingEnabled decides
 * whether onPreTransform cancels the page's horizontal slide. Subclasses supply onTransform and
 * may override isPagingEnabled.
 */
package com.quarebex.ixrodor.marqueeimage.transforms;

import android.view.View;

/**
 * Base of the page transformers: resets the page, then lets the subclass move it.
 */
public abstract class ABaseTransformer {

	protected abstract void onTransform(View view, float position);

	public void transformPage(View page, float position) {
		onPreTransform(page, position);
		onTransform(page, position);
	}

	protected boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View page, float position) {
		final float width = page.getWidth();
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// For width 1080 at position 0.5 this gives -540, which shifts the page back by the
		// distance it has slid.
		page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		// Pages one full width or more away are hidden.
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
