/*
 * Runs a ViewPager whose pages are TextViews built in code from kPageTexts; the start button is
 * visible only on the last page. A tap on it records the guide as seen, chooses the next screen
 * and finishes this one. Users without an account go to the international or the regular login
 * screen with a guide flag. Existing users go to TabSlimActivity with the extras that
 * fillLaunchExtras adds.
 */
package com.talsaro.sport.ui.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * The first-launch guide: a few pages to swipe through; the last one's button marks the guide as
 * seen (prefs "itTwo", the current guide key) and goes on to login, or to the main screen when a
 * user already exists.
 */
public class ActivityGuide extends ActivitySportBase implements View.OnClickListener {

    /**
     * Page order and count come from this array; adding an entry adds a page and moves the start
     * button to the new last page.
     */
    private static final int[] kPageTexts = new int[]{
            R.string.guide_page_record,
            R.string.guide_page_challenge,
            R.string.guide_page_band,
    };

    private ViewPager pager;
    private View startButton;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.guide_pager);
        startButton = findViewById(R.id.guide_start);
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartButton(position);
            }
        });
        startButton.setOnClickListener(this);
        // onPageSelected is not called for the page shown first, so the button state is set by
        // hand for page 0.
        showStartButton(0);
    }

    private void showStartButton(int position) {
        // INVISIBLE keeps the button's space reserved in the layout while it is hidden.
        startButton.setVisibility(position == kPageTexts.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the value 1 under the key from Configs is stored before
        // the next screen starts.
        getSharedPreferences("itTwo", 0).edit().putInt(Configs.getInstance().getNewGuideKey(), 1).commit();
        Intent intent;
        if (!AppInstance.account().hasUser()) {
            intent = new Intent(this, AppInstance.isInternational() ? EnglishLoginActivity.class : LoginActivity.class);
            intent.putExtra("guide", true);
        } else {
            intent = new Intent(this, TabSlimActivity.class);
            TabSlimActivity.fillLaunchExtras(intent);
        }
        startActivity(intent);
        // Finishing drops the guide from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return kPageTexts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setBackgroundResource(R.drawable.guide_page_bg);
            page.setText(kPageTexts[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not cached; ViewPager rebuilds them through instantiateItem when they come
            // back into range.
            container.removeView((View) object);
        }
    }
}
