/*
 * Callback for a tap on the tab that is already selected, given its view id.
 */
package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {
  void onTabReSelected(@IdRes int tabId);
}
