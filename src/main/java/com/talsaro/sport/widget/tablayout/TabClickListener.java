/*
 * Turns a click on a tab view into a ViewPager page change and a listener callback, reading
 * SlidingTabLayout's fields directly.
 */
package com.talsaro.sport.widget.tablayout;

import android.view.View;

class TabClickListener  implements View.OnClickListener{

   final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout layout){
        this.tabLayout=layout;
    }

    @Override
    public void onClick(View v) {
            // A child's index in the tab container is its page index; views outside the container
            // give -1 and are ignored.
            int position = tabLayout.tabsContainer.indexOfChild(v);
            if (position != -1) {
                // Tapping the tab of the page already shown only reports a reselect.
                if ( tabLayout.viewPager.getCurrentItem() != position) {
                    tabLayout.viewPager.setCurrentItem(position);
                    if ( tabLayout.onTabSelectListener != null) {
                        tabLayout.onTabSelectListener.onTabSelect(position);
                    }
                } else {
                    if ( tabLayout.onTabSelectListener != null) {
                        tabLayout.onTabSelectListener.onTabReselect(position);
                    }
                }
            }
        }

}
