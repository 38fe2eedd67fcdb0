/*
 * Stand-in for the FancyCoverFlow widget library, which no registry here serves: a plain
 * android.widget.Gallery (scrolls, selects, fades unselected items, reports the selection) with the
 * setters that GasConverter calls. Unselected items are also scaled down; the other values are kept.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    private float unselectedScale = 1.0f;
    private float unselectedSaturation;
    private float scaleDownGravity = 0.5f;
    private int maxRotation;
    private int actionDistance;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        if (child != getSelectedView()) {
            t.getMatrix().setScale(unselectedScale, unselectedScale,
                    child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        }
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
