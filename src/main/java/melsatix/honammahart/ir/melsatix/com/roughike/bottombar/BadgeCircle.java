/*
 * Builds an oval ShapeDrawable whose intrinsic width and height are both the given size, filled
 * with the given color, for use as a badge background.
 */
package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

class BadgeCircle {
  @NonNull
  static ShapeDrawable createCircle(@IntRange(from = 0) int size, @ColorInt int backgroundColor) {
    final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
    circle.setIntrinsicWidth(size);
    circle.setIntrinsicHeight(size);
    circle.getPaint().setColor(backgroundColor);
    return circle;
  }
}
