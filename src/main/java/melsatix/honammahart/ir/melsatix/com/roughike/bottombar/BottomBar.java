package melsatix.honammahart.ir.melsatix.com.roughike.bottombar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;

/**
 * A horizontal bar of four equal tabs (home, search, cart, profile). Home starts selected. The
 * tabs are kept in a list, so they are still found after a badge has wrapped one of them.
 */
public class BottomBar extends LinearLayout {
  private static final int[] IDS = {R.id.tab_home, R.id.tab_search, R.id.tab_shopping, R.id.tab_profile};
  private static final int[] ICONS = {R.drawable.ic_tab_home, R.drawable.ic_tab_search, R.drawable.ic_tab_shopping, R.drawable.ic_tab_profile};
  private static final int[] TITLES = {R.string.tab_home, R.string.tab_search, R.string.tab_shopping, R.string.tab_profile};

  private final List<BottomBarTab> tabs = new ArrayList<>();
  private int selected = 0;
  private OnTabSelectListener onTabSelectListener;
  private OnTabReselectListener onTabReselectListener;

  public BottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);

    OnClickListener click = new OnClickListener() {
      @Override
      public void onClick(View v) {
        selectTabAtPosition(((BottomBarTab) v).getIndexInTabContainer());
      }
    };
    for (int i = 0; i < IDS.length; i++) {
      BottomBarTab tab = new BottomBarTab(context, IDS[i], ICONS[i], TITLES[i], i);
      tab.setOnClickListener(click);
      tab.setAlpha(i == selected ? 1f : 0.6f);
      tabs.add(tab);
      addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
  }

  /**
   * Also calls the listener once for the tab selected now.
   */
  public void setOnTabSelectListener(OnTabSelectListener listener) {
    onTabSelectListener = listener;
    listener.onTabSelected(tabs.get(selected).getId());
  }

  public void setOnTabReselectListener(OnTabReselectListener listener) {
    onTabReselectListener = listener;
  }

  /**
   * Acts as a tap on the tab at this position.
   */
  public void selectTabAtPosition(int position) {
    int tabId = tabs.get(position).getId();
    if (position == selected) {
      if (onTabReselectListener != null) {
        onTabReselectListener.onTabReSelected(tabId);
      }
      return;
    }
    selected = position;
    for (int i = 0; i < tabs.size(); i++) {
      tabs.get(i).setAlpha(i == selected ? 1f : 0.6f);
    }
    if (onTabSelectListener != null) {
      onTabSelectListener.onTabSelected(tabId);
    }
  }

  public BottomBarTab getTabWithId(@IdRes int tabId) {
    for (BottomBarTab tab : tabs) {
      if (tab.getId() == tabId) {
        return tab;
      }
    }
    return null;
  }
}
