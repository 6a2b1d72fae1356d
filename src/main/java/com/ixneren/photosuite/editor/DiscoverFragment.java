/*
 * Hosts the discover tabs in a ViewPager wired to the activity's TabLayout. It is also a
 * TabbedPage itself, and it answers every TabbedPage call by passing it to each tab from the item
 * provider. Boolean, list and count queries are combined across the tabs. A page change is routed
 * to DiscoverPageChangeListener.
 */
package com.ixneren.photosuite.editor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.ixneren.photosuite.editor.gallery.EditorItemProvider;
import com.ixneren.photosuite.editor.gallery.EditorItemProviderHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements TabbedPage {
    /**
     * Assigned only in onCreateView. Every fan-out method reads it, so they all rely on the view
     * having been created first.
     */
    private EditorItemProvider tabs;

    @Override
    public void refresh(boolean clearCache) {
        // Goes through the tabs in provider order and passes the same clearCache flag to each.
        for (int i = 0; i < tabs.getCount(); i++) {
            tabs.getItem(i).refresh(clearCache);
        }
    }

    public MainActivity getMainActivity() {
        // Casts without a check, so the fragment must be attached to a MainActivity.
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(LayoutIds.photosuite_editor_fragment_discover, container, false);

        // The pager adapter and all the fan-out methods below share this one provider.
        tabs = EditorItemProviderHolder.getItemProvider();

        ViewPager viewPager = (ViewPager) root.findViewById(ViewIds.view_pager);
        // Uses the child fragment manager for the tab fragments.
        viewPager.setAdapter(new DiscoverPagerAdapter(getChildFragmentManager()));

        // Tabs are created from the pager's adapter, so the adapter must be set before this call.
        getMainActivity().getTabLayout().setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new DiscoverPageChangeListener(this));

        return root;
    }

    @Override
    public boolean isAdShowing() {
        // Returns at the first tab that reports an ad. With zero tabs the result is false.
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            if (p.isAdShowing()) {
                return true;
            }
        }
        return false;
    }

    void selectTab(int index) {
        TabLayout tabLayout = getMainActivity().getTabLayout();
        // An out-of-range index does nothing. With two tabs, an index of 2 or -1 is ignored.
        if (index >= 0 && index < tabLayout.getTabCount()) {
            tabLayout.getTabAt(index).select();
        }
    }

    @Override
    public void onLayoutReady() {
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            p.onLayoutReady();
        }
    }

    @Override
    public List<String> getItemNames() {
        // Joins each tab's names in tab order and keeps duplicates. A tab that returns null adds
        // nothing, and zero tabs give an empty list.
        List<String> allDocs = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            List<String> tabDocs = p.getItemNames();
            if (tabDocs != null) {
                allDocs.addAll(tabDocs);
            }
        }
        return allDocs;
    }

    @Override
    public int getTotalCount() {
        int count = 0;
        // Sums the tab totals. For example, counts of 3 and 5 give 8.
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            count += p.getTotalCount();
        }
        return count;
    }

    @Override
    public void clearSelection() {
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            p.clearSelection();
        }
    }

    @Override
    public void scrollToTop() {
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            p.scrollToTop();
        }
    }

    @Override
    public void refresh() {
        for (int i = 0; i < tabs.getCount(); i++) {
            TabbedPage p = tabs.getItem(i);
            p.refresh();
        }
    }

    private class DiscoverPagerAdapter extends FragmentPagerAdapter {

        public DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each provider item must also be a Fragment, or this cast throws ClassCastException.
            return (Fragment) tabs.getItem(position);
        }

        @Override
        public int getCount() {
            return tabs.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the provider and are resolved against this fragment's context.
            return tabs.getItemName(getContext(), position);
        }
    }
}
