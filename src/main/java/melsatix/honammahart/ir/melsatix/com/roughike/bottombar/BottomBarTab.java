package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the {@link BottomBar}: an icon over a word.
 */
public class BottomBarTab extends LinearLayout {
  private final AppCompatImageView iconView;
  private final int index;
  private BottomBarBadge badge;

  BottomBarTab(Context context, @IdRes int id, @DrawableRes int icon, @StringRes int title, int index) {
    super(context);
    this.index = index;
    setId(id);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    int iconSize = MiscUtils.dpToPixel(context, 24);
    iconView = new AppCompatImageView(context);
    iconView.setImageResource(icon);
    addView(iconView, new LayoutParams(iconSize, iconSize));

    TextView titleView = new TextView(context);
    titleView.setText(title);
    titleView.setTextSize(12);
    addView(titleView);
  }

  AppCompatImageView getIconView() {
    return iconView;
  }

  int getIndexInTabContainer() {
    return index;
  }

  /**
   * The first positive count wraps this tab and a new badge in a BadgeContainer, which takes over
   * the tab's share of the bar. A count of 0 or less hides the badge.
   */
  public void setBadgeCount(int count) {
    if (count <= 0) {
      if (badge != null) {
        badge.hide();
      }
      return;
    }
    if (badge == null) {
      badge = new BottomBarBadge(getContext());
      ViewGroup.LayoutParams params = getLayoutParams();
      badge.setup(this, Color.RED);
      ((View) getParent()).setLayoutParams(params);
      setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    badge.setCount(count);
    badge.show();
  }
}
