/*
 * Animates a view's top margin within a FrameLayout, moving it linearly from originalTopMargin to
 * targetTopMargin as the animation runs.
 */
package com.seltatia.gasconverter.utilities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class FragmentAnimation extends Animation {
	View view;
	int targetTopMargin;
	int originalTopMargin;
	public FragmentAnimation(View view, int targetTopMargin,int originalTopMargin) {
		this.view = view;
		this.targetTopMargin = targetTopMargin;
		this.originalTopMargin = originalTopMargin;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Casting to FrameLayout.LayoutParams requires the view's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		// Linear interpolation: with original 0, target 200 and interpolatedTime 0.25, the margin
		// becomes 0 + (int)(200 * 0.25) = 50.
		params.topMargin = originalTopMargin + (int) ((targetTopMargin - originalTopMargin) * interpolatedTime);
		// Changing the margin alone does not relayout the view; requestLayout applies it on each
		// frame.
		view.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
