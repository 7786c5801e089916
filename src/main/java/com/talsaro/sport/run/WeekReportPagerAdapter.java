/*
 * Feeds the week-report pager with fragments from the activity's reports collection, and shows a
 * single empty FragmentNewWeekReport page while reports is null.
 */
package com.talsaro.sport.run;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

    class WeekReportPagerAdapter extends FragmentPagerAdapter {
        
        final NewWeekHealthActivity activity;
        
        WeekReportPagerAdapter(NewWeekHealthActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;
            if (activity.reports == null)
            {
                result = new FragmentNewWeekReport();
            }
            else{
                // Any exception from the lookup, such as a position past the end, is logged and
                // replaced by a new empty report fragment instead of failing the pager.
                try {
                   result = activity.reports.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new FragmentNewWeekReport();
                }
            }
            
            return result;
        }

        @Override
        public int getCount() {
            if (activity.reports == null)
                return 1;
            else
                return activity.reports.size();
        }
    }
