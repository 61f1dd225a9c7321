/*
 * Backs a two-page pager in which page 0 is SewaHarianFragment and page 1 is
 * SewaHarianAktifFragment, each built by its newInstance whenever the pager asks for it. Tab
 * titles come from a string array read once, when the adapter is constructed. getTabView inflates
 * a custom tab that shows the same title, in Lato below JELLY_BEAN.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.SewaHarianAktifFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.SewaHarianFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;

public class SewaHarianViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Index 0 titles the first page and index 1 the second, matching the order used in getItem.
     */
    private String[] tabTitles = {WamoApplication.getInstance().getString(R.string.sewa_harian),
            WamoApplication.getInstance().getString(R.string.sewa_harian_aktif)};

    public SewaHarianViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager within these two.
        if (position == 0){
            return SewaHarianFragment.newInstance();
        } else if (position == 1){
            return SewaHarianAktifFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the length of tabTitles, because getPageTitle and getTabView index that array
        // with position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        LayoutInflater inflater = (LayoutInflater) WamoApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded on every call but is applied only below JELLY_BEAN.
        Typeface typeface = ResourcesCompat.getFont(WamoApplication.getInstance(),R.font.lato_light_ttf);
        assert inflater != null;
        // Inflated with no parent, so the layout parameters on the root of custom_tab are not
        // applied at inflation.
        View tab = inflater.inflate(R.layout.custom_tab, null);
        TextView tv = tab.findViewById(R.id.custom_text);

        tv.setText(tabTitles[position]);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setTypeface(typeface);
        }
        return tab;
    }
}
