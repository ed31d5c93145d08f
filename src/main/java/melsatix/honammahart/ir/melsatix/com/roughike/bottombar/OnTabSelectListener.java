/*
 * Callback given the view id of the tab that becomes selected.
 */
package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
  void onTabSelected(@IdRes int tabId);
}
