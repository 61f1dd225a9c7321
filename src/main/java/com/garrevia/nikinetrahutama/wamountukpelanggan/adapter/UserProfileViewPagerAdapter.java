package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.ProfileFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.SewaMobilFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;

/**
 * Two pages, in the order of the bottom navigation: the profile detail, then the order history.
 * A new adapter builds both pages anew, so setting one shows the detail it was given.
 */
public class UserProfileViewPagerAdapter extends FragmentStatePagerAdapter {
    private DetailUser mDetailUser;

    public UserProfileViewPagerAdapter(FragmentManager fragmentManager, DetailUser detailUser) {
        super(fragmentManager);
        mDetailUser = detailUser;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ProfileFragment.newInstance(mDetailUser);
        }
        return SewaMobilFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
