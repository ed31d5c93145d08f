package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

/**
 * Container for containing a {@link android.widget.FrameLayout.LayoutParams#WRAP_CONTENT} sized
 * {@link BottomBarBadge} on the specified spot on the specified {@link BottomBarTab}.
 */
public class BadgeContainer extends FrameLayout {
  /**
   * Only the Context constructor exists, so this view cannot be inflated from an XML layout.
   */
  public BadgeContainer(@NonNull Context context) {
    super(context);
  }
}
