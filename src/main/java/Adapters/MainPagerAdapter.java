/*
 * Supplies the two pages of a swipeable pager, rebuilding each page with a fresh newInstance call
 * when the pager asks for it. Position 0 is main_fragment, titled "Popular"; any other position is
 * search_fragment, titled "Search".
 */
package Adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fragments.main_fragment;
import fragments.search_fragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if(position == 0) return main_fragment.newInstance();
        else return search_fragment.newInstance();

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0) return "Popular";
        else if(position ==1) return "Search";
        // getCount limits the pager to positions 0 and 1, so only an out-of-range caller gets this
        // empty title.
        return "";
    }

    public int getIndexOfExplore() {
        return 0;
    }
}
