/*
 * Helpers for the bottom bar's sizing and text styling.
 */
package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

class MiscUtils {
  /**
   * Truncates toward zero: 24 dp at density 1.33 gives 31.92, kept as 31 px.
   */
  static int dpToPixel(Context context, int dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density);
  }

  static void setTextAppearance(TextView textView, int resId) {
    TextViewCompat.setTextAppearance(textView, resId);
  }
}
