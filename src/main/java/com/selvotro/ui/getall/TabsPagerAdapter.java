/*
 * Backs a ViewPager of tab fragments. addTab appends a fragment and its title to one list, and
 * each pager position indexes that list for page content, title and count, so positions follow the
 * order of addTab calls.
 */
package com.selvotro.ui.getall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selvotro.ui.getall.tabs.TabFragment;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

  /**
   * Index i holds the tab at pager position i. No code here removes entries, so positions stay
   * stable once added.
   */
  private final List<TabInfo> tabs = new ArrayList<>();

  @Override
  public Fragment getItem(int position) {
    return getTabFragment(position);
  }

  public TabsPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void addTab(TabFragment fragment, String title) {
    tabs.add(new TabInfo(fragment, title));
  }

  /**
   * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
   */
  public TabFragment getTabFragment(int index) {
    return tabs.get(index).fragment;
  }

  /**
   * Keeps the fragment the pager shows: after recreation that is the one the fragment manager
   * restored, not the one added here.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    tabs.get(position).fragment = (TabFragment) super.instantiateItem(container, position);
    return tabs.get(position).fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).title;
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  /**
   * The fragment field is not final so instantiateItem can swap in the restored fragment.
   */
  private class TabInfo {

    TabFragment fragment;

    String title;

    public TabInfo(TabFragment fragment, String title) {
      this.fragment = fragment;
      this.title = title;
    }
  }
}
