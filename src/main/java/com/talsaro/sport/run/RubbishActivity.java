/*
 * Recycle-bin screen listing run records. initViews attaches a RunRecordAdapter and an item click
 * handler, then starts LoadRubbishTask with this activity. showRubbishList refills the adapter.
 * Deletes go through showDeleteDialog, whose RubbishDeleteListener is given the chosen run.
 */
package com.talsaro.sport.run;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.person.BaseActivity;
import com.talsaro.sport.run.adapter.RunRecordAdapter;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.List;

public class RubbishActivity extends BaseActivity {

	protected ListView listView;
	protected TextView emptyView;
	RunRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rubbish_layout);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.listview_no_data);
		initViews();
	}

	public void initViews() {
		setTitle(getString(R.string.rubbish_activity_recycle_bin));
		adapter = new RunRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RubbishItemClickListener(this));
		loadRubbish();
	}

	public void showDeleteDialog(RunObject run) {
		SportsDialog dlg = new SportsDialog(this);
		// The dialog is shown before its texts and click listener are set.
		dlg.show();
		dlg.setNotitle();
		dlg.setMessage(getString(R.string.activity_rubbish_dialog_message));
		dlg.setRightButText(getString(R.string.activity_rubbish_ok_button));
		dlg.setLeftButText(getString(R.string.activity_rubbish_cacel));
		dlg.setOnDialogClick(new RubbishDeleteListener(this,run));
	}

	public void loadRubbish() {
		// A new task instance is created for every load.
		new LoadRubbishTask(this).execute();
	}

	/**
	 * The empty view shows only while the bin has no records.
	 */
	public void showRubbishList(List<RunObject> runs) {
		adapter.setRecords(runs);
		emptyView.setVisibility(adapter.getCount() < 1 ? View.VISIBLE : View.GONE);
	}
}
