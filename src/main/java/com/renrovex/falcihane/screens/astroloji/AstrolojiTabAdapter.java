/*
 * Serves pager pages from three fragments that are created once in the constructor. Position 0
 * gives GunlukFragment, 1 gives GenelFragment and 2 gives UyumFragment. getItem returns null for
 * any other position. getCount returns numOfTabs exactly as passed in.
 */
package com.renrovex.falcihane.screens.astroloji;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AstrolojiTabAdapter extends FragmentPagerAdapter {

        private int numOfTabs; //store number of tabs

        //Fragment instance for each page
        GunlukFragment gunlukFragment;
        GenelFragment genelFragment;
        UyumFragment uyumFragment;
        //constructor with fragment manager and number of tabs

        public AstrolojiTabAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.numOfTabs = numOfTabs;
            // Creating the fragments here means getItem returns the same instances on every call.
            // Calling an init method again swaps in a new instance for later getItem calls.
            initGunlukFragment();
            initGenelFragment();
            initUyumFragment();
        }

        public void initGunlukFragment() {
            gunlukFragment = new GunlukFragment();
        }
        public void  initGenelFragment() { genelFragment = new GenelFragment(); }
        public void initUyumFragment(){
            uyumFragment = new UyumFragment();
        }

        @Override
        public Fragment getItem(int position) {
            System.out.println("****POSITON : " + position);
            switch (position) {
                case 0:
                    return gunlukFragment;
                case 1:
                    return genelFragment;
                case 2:
                    return uyumFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }
}
