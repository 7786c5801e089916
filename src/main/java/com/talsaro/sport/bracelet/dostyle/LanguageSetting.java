/*
 * Screen that offers Chinese or English as the app language. On creation it binds two checkboxes
 * and two clickable rows, then checks the box that matches the saved language. Tapping a row
 * stores that locale's string in Configs and shows a dialog whose confirm and cancel listeners are
 * built with this activity. restart opens DostyleSetting and finishes this screen.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.Locale;

/**
 * 语言设置
 * 
 */
public class LanguageSetting extends ActivitySportBase implements
		View.OnClickListener {
	/**
	 * 简体中文
	 */
	protected CheckBox chinaCheckBox;

	/**
	 * 英语
	 */
	protected CheckBox englishCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dostyle_setting_language);
		bindViews();
		// Must run after bindViews, since it writes to the checkboxes bound there.
		updateLanguageState();
	}
	
	/**
	 * 绑定视图
	 */
	private void bindViews() {
		chinaCheckBox = (CheckBox) findViewById(R.id.setting_language_china_checkbox);
		englishCheckBox = (CheckBox) findViewById(R.id.setting_language_english_checkbox);
		// Clicks are taken on the row views, not on the checkboxes; onClick tells the rows apart
		// by id.
		findViewById(R.id.setting_language_china).setOnClickListener(this);
		findViewById(R.id.setting_language_english).setOnClickListener(this);
	}
	
	/**
	 * 更新语言配置
	 */
	public void updateLanguageState() {

		setTitle(getString(R.string.common_text_language));

		String saveLan = Configs.getInstance().getLanguageConfig();
		// Locale.CHINA prints as "zh_CN". Any other saved value, including null, checks the
		// English box.
		if (Locale.CHINA.toString().equalsIgnoreCase(saveLan)) {
			chinaCheckBox.setChecked(true);
		} else {
			englishCheckBox.setChecked(true);
		}
	}

	/**
	 * 选择中文
	 */
	public void selectChinese() {
		saveLanguage(Locale.CHINA);
		// The choice is saved before the dialog appears, so it stays saved whichever button is
		// pressed.
		showRestartDialog();
	}

	/**
	 * 选择英文
	 */
	public void selectEnglish() {
		saveLanguage(Locale.ENGLISH);
		showRestartDialog();
	}

	/**
	 * 保存语言
	 * 
	 * @param locale 语言编码
	 */
	private void saveLanguage(Locale locale) {
		// Stored as the locale's toString, "zh_CN" or "en", which is the form updateLanguageState
		// compares against.
		Configs.getInstance().setLanguageConfig(locale.toString());
	}


	/**
	 * 显示dialog选择是马上重启应用还是手动重启
	 */
	private void showRestartDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.language_setting_next_start_take_effect));
		builder.setTitle(getString(R.string.common_text_tips));
		builder.setPositiveButton(getString(R.string.common_btn_confirm),
				new LanguageDialogOkListener(this));

		builder.setNegativeButton(getString(R.string.common_btn_cancel),
				new LanguageDialogCancelListener(this));

		builder.create().show();
	}


	/**
	 * 重启应用
	 */
	final void restart() {
		// Band settings closed when this screen opened: reopen them to show the new language.
		startActivity(new Intent(this, DostyleSetting.class));
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_language_china:
			selectChinese();
			break;
		case R.id.setting_language_english:
			selectEnglish();
			break;
		}
	}
}
