/*
 * Draws a circular count badge over a bottom-bar tab's icon. setup sizes the badge, styles its
 * text and gives it a circle background. It then moves the tab and the badge into a new
 * BadgeContainer, placed at the tab's index, and aligns the badge once the first layout pass
 * finishes. setCount shows the number through DigitNumber. show and hide animate opacity and scale
 * over 150 ms and record visibility for isBadgeVisible. unwrapTab reverses the wrapping, so it
 * depends on setup having run first.
 */
package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.utility.DigitNumber;

class BottomBarBadge extends AppCompatTextView {
  BottomBarBadge(Context context) {
    super(context);
  }

  private int count;
  private boolean isVisible = false;

  /**
   * setBackground exists only from API 16; older devices fall back to setBackgroundDrawable.
   */
  private void setBackgroundCompat(Drawable drawable) {
    if (Build.VERSION.SDK_INT >= 16) {
      setBackground(drawable);
    } else {
      setBackgroundDrawable(drawable);
    }
  }

  private void wrapTabAndBadgeInSameContainer(final BottomBarTab tab) {
    final ViewGroup parentOfTab = (ViewGroup) tab.getParent();
    // A view can have only one parent, so the tab is detached before it goes into the container.
    // The container is then inserted at the tab's index so the tab order is kept.
    parentOfTab.removeView(tab);

    final BadgeContainer container = new BadgeContainer(getContext());
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    container.addView(tab);
    container.addView(this);
    parentOfTab.addView(container, tab.getIndexInTabContainer());

    final ViewTreeObserver observer = container.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself, so the alignment runs once, after the icon has real
        // positions and sizes.
        container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        alignToIcon(tab);
      }
    });
  }

  int getCount() {
    return count;
  }

  void setCount(int count) {
    this.count = count;
    setText("" + DigitNumber.toPersianNumber(String.valueOf(count)));
  }

  /**
   * Expects the badge to still sit in the container made by setup; the tab goes back to its
   * original index.
   */
  void unwrapTab(BottomBarTab tab) {
    final BadgeContainer container = (BadgeContainer) getParent();
    final ViewGroup parentOfTab = (ViewGroup) container.getParent();

    container.removeView(tab);
    parentOfTab.removeView(container);

    parentOfTab.addView(tab, tab.getIndexInTabContainer());
  }

  void setup(BottomBarTab tab, int badgeBackgroundColor) {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    setGravity(Gravity.CENTER);

    MiscUtils.setTextAppearance(this, R.style.BB_BottomBarBadge_Text);

    setCircleColor(badgeBackgroundColor);
    wrapTabAndBadgeInSameContainer(tab);
  }

  void show() {
    isVisible = true;
    ViewCompat.animate(this)
        .setDuration(150)
        .alpha(1)
        .scaleX(1)
        .scaleY(1)
        .start();
  }

  void setCircleColor(int badgeBackgroundColor) {
    int margin = MiscUtils.dpToPixel(getContext(), 1);
    // The circle is 3 dp across with 1 dp of padding on each side, e.g. at density 2 that is 6 px
    // with 2 px padding.
    int badgeSize = margin * 3;

    ShapeDrawable backgroundCircle = BadgeCircle.createCircle(badgeSize, badgeBackgroundColor);

    setPadding(margin, margin, margin, margin);

    setBackgroundCompat(backgroundCircle);
  }

  void alignToIcon(BottomBarTab tab) {
    AppCompatImageView iconView = tab.getIconView();
    ViewGroup.LayoutParams params = getLayoutParams();
    int spec = Math.max(getWidth(), getHeight());

    // The badge starts 80% of the way across the icon, e.g. an icon at x 40 with width 50 puts it
    // at 80.
    setX(iconView.getX() + (float) (iconView.getWidth() / 1.25));
    setTranslationY(10);

    // Sizing both sides to the larger of width and height keeps the badge round, e.g. 30 by 20
    // becomes 30 by 30. Layout params are reset only when they differ.
    if (spec != params.width || spec != params.height) {
      params.width = params.height = spec;
      setLayoutParams(params);
    }
  }

  void hide() {
    isVisible = false;
    ViewCompat.animate(this)
        .setDuration(150)
        .alpha(0)
        .scaleX(0)
        .scaleY(0)
        .start();
  }

  boolean isBadgeVisible() {
    return isVisible;
  }
}
