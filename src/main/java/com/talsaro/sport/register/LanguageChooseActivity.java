package com.talsaro.sport.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Lists the app languages; picking one saves it and reopens the login screen of that language
 * (EnglishLoginActivity for any language but Chinese).
 */
public class LanguageChooseActivity extends ActivitySportBase implements AdapterView.OnItemClickListener {
    private AppInstance.Language[] languages = AppInstance.Language.values();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_choose);
        setTitle(getString(R.string.common_text_language));
        ListView list = (ListView) findViewById(R.id.language_choose_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, languages));
        list.setItemChecked(AppInstance.getLanguage().ordinal(), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInstance.saveLanguage(languages[position]);
        Intent intent = new Intent(this, AppInstance.isInternational() ? EnglishLoginActivity.class : LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
