/*
 * The record detail's pager: its pages in the order they are added, each tied to the tab button
 * (a radio id of the header's group) that selects it.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private final RadioGroup tabs;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();

    public ExercisePagerAdapter(Context context, FragmentManager fm, RadioGroup tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    public void addPage(Fragment page, int tabId) {
        pages.add(page);
        tabIds.add(tabId);
        notifyDataSetChanged();
    }

    public void clear() {
        pages.clear();
        tabIds.clear();
        notifyDataSetChanged();
    }

    /** The page index of a tab button, or -1 where that tab has no page. */
    public int indexOf(int tabId) {
        return tabIds.indexOf(tabId);
    }

    /** Checks the tab button of the page at position. */
    public void selectPage(int position) {
        if (position >= 0 && position < tabIds.size()) {
            tabs.check(tabIds.get(position));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        return index < 0 ? PagerAdapter.POSITION_NONE : index;
    }
}
