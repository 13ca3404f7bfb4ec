/*
 * Supplies the three pages of a tabbed pager. Position 0 gets a placeholder fragment, position 1
 * the VOD favourites list and position 2 the series favourites list, and each page takes its title
 * from a string resource indexed by the same position.
 */
package net.cymevo.app.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.cymevo.app.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;

    /**
     * Titles are in page order. getPageTitle indexes this array directly, so its length must match
     * the count of 3 returned by getCount.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.live_tv,
            R.string.vod,
            R.string.series
    };

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position==1){
            return new VodRecFragment();
        } else if (position==2){
            return new SerieFavFragment();
        } else {
            // Every position other than 1 and 2 lands here, and the section number is 1-based:
            // position 0 passes 1.
            return PlaceholderFragment.newInstance(position + 1);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
