/*
 * Clips a Volley NetworkImageView to the largest circle centred in its bounds before drawing the
 * image.
 */
package cn.com.bellevex.icvit.update.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView drawn as a circle (the avatar).
 */
public class CircleNetworkImage extends NetworkImageView {
    private Path path = new Path();

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw because the size can change. The radius is half the
        // shorter side, so a 100×60 view gets radius 30.
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
