/*
 * Handles the click on one hot theme item. It keeps the holder, for its context, and the theme it
 * was created for, and starts the sub-theme page with that theme's id and title.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.view.View;

import com.talsaro.sport.ui.main.circle.entities.HotTheme;
import com.talsaro.sport.ui.main.circle.pages.ActivitySubThemes;

class ThemeClickListener implements View.OnClickListener{
    final HotThemesHolder owner;
    final HotTheme theme;

    ThemeClickListener(HotThemesHolder owner, HotTheme theme){
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        ActivitySubThemes.start(owner.context, this.theme.themeId, this.theme.themeTitle);
    }
}
