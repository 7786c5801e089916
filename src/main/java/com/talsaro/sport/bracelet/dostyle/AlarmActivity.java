/*
 * Screen for viewing and editing up to two bracelet alarms. On creation it installs the list
 * adapter, asks the bracelet manager for heart rate and schedules AlarmLoadRunnable on the UI
 * thread one second later to fill the list. The plus button opens the picker dialog, and the
 * navigation button starts AlarmSaveTask when at least one alarm is listed. sendAlarms pushes
 * alarms to the connected band, choosing the protocol from the configured band type.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.person.db.AlarmDbHelper;
import com.talsaro.sport.person.domain.Alarm;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.util.List;

public class AlarmActivity extends ActivitySportBase implements View.OnClickListener
{
	public static final String TAG = AlarmActivity.class.getSimpleName();
	
	/**
	 * Single-bit values for bits 0 to 6, the same seven bit positions that toDigitBytes splits a
	 * repeat mode into.
	 */
	public  final static int FLAG_1  				= 1;
	public  final static int FLAG_2  				= 2;
	public  final static int FLAG_4  				= 4;
	public  final static int FLAG_8  				= 8;
	public  final static int FLAG_16  				= 16;
	public  final static int FLAG_32  				= 32;
	public  final static int FLAG_64  				= 64;
	protected ListView listView = null;
	AlarmListAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listview);
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.alarm_plus).setOnClickListener(this);
		initAdapter();
	}

	@Override
	protected void initNavBar(NavigationBar navBar)
	{
		navBar.setRightBnContent(NavigationBar.textBn(this,
				R.string.common_info_complete));
	}

	public void initAdapter()
	{
		adapter = new AlarmListAdapter(this);
		listView.setAdapter(adapter);
		// get alarm info
		initBand();
	}

	@Override
	public void onNavRightBnClicked() {
		if (adapter.getCount() > 0)
			new AlarmSaveTask(this).execute();
	}
	
	/**
	 * Sends a0, then a1 unless it is null (one alarm listed). Nothing is sent when no device is
	 * connected.
	 */
	public void sendAlarms(Alarm a0,Alarm a1){
		// a0 must not be null on either band path; band types other than 1 and 3 send nothing.
		if(Configs.getInstance().isDeviceConnect()){
				if(Configs.getInstance().getBandType() == 1){
					// A disabled alarm (state not 0) is sent with repeat mode 0; only an enabled
					// one carries its stored repeat mode.
					int repeateMode = 0 ;
					if(a0.getState()==0){
						repeateMode = a0.getRepeateMode();
					}
					boolean flag = BraceletManager.getInstance().setClockAlarm((byte)a0.getClock(), (byte)repeateMode, (byte)a0.getHour(), (byte)a0.getMinute());
					// Only a write the band accepted is saved to the alarm database.
					if(flag){
						AlarmDbHelper.getInstance(this).updateAlarm(a0);
					}
					if (a1 == null) return;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					repeateMode = 0 ;
					if(a1.getState()==0){
						repeateMode = a1.getRepeateMode();
					}
					flag = BraceletManager.getInstance().setClockAlarm((byte)a1.getClock(), (byte)repeateMode, (byte)a1.getHour(), (byte)a1.getMinute());
					if(flag){
						AlarmDbHelper.getInstance(this).updateAlarm(a1);
					}
				}else if(Configs.getInstance().getBandType() == 3){
					// Any other control type skips both alarms without a message.
					if(BraceletControlManager.getInstance().getControl() instanceof BraceletControl){
						int open = 0;
						int repeateMode = 0 ;
						if(a0.getState()==0){
							repeateMode = a0.getRepeateMode();
							open = 1 ;
						}
						

						BraceletControl clientControl = (BraceletControl) BraceletControlManager.getInstance().getControl();
						// Hour and minute are sent as hex readings of their decimal digits, so 23
						// becomes 0x23 (35) and 7 stays 7, with each decimal digit in its own
						// nibble. Slot 0 takes a0 and slot 1 takes a1, and this path writes
						// nothing to the database.
						boolean alarmSet = clientControl.setAlarm(0, (byte)open, Integer.parseInt(a0.getHour()+"",16), Integer.parseInt(a0.getMinute()+"",16), toDigitBytes(repeateMode));
						if (alarmSet) {
							YDLog.d("alarm", "set alarm clock sucess");
						}
						else {
							YDLog.d("alarm", "set alarm clock fail");
						}
						if (a1 == null) return;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						repeateMode = 0 ;
						open = 0 ;
						if(a1.getState()==0){
							repeateMode = a1.getRepeateMode();
							open = 1 ;
						}
						clientControl.setAlarm(1, (byte)open, Integer.parseInt(a1.getHour()+"",16), Integer.parseInt(a1.getMinute()+"",16), toDigitBytes(repeateMode));
					}
				}
		}
	}
	
	public void initBand(){
		BraceletManager.getInstance();
		BraceletManager.getInstance().requestHeartRate();
		HandlerUtil.runOnUiThreadDelay(new AlarmLoadRunnable(this), 1000L);
	}

	public void setAlarms(List<Alarm> datas)
	{
		adapter.setAlarms(datas);
	}

	public void showAddDialog()
	{
		// The cap is two, matching the two alarms sendAlarms writes; the picker opens preset to
		// 8:00.
		if (adapter.getCount() >= 2)
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.alarm_plus_hint), Toast.LENGTH_SHORT).show();
			return;
		}
		AlarmPickerDialog mAlarmPicker = new AlarmPickerDialog(this);
		mAlarmPicker.setTime(8, 0);
		mAlarmPicker.setOnTimeSetListener(new AlarmTimeSetListener(this));
		mAlarmPicker.show();
	}
	/**
	 * Keeps bits 6 down to 0 of the low byte and drops bit 7. For t = 5 the string is 00000101 and
	 * the result is {0,0,0,0,1,0,1}, with bs[0] holding bit 6 and bs[6] holding bit 0.
	 */
	public byte[] toDigitBytes(int t){
		
		String s = toBinaryString((byte)t);
		
		byte [] bs = new byte [7];
		for (int j = 1; j < 8; j++) {
			bs[j-1] = Byte.valueOf(s.toCharArray()[j]+"");
		}
		return bs ;
	}
	
	/**
	 * Each pass reads the low bit by shifting right and back left: if that gives the same byte,
	 * the bit was 0. Prepending builds eight characters, most significant bit first. For -1 the
	 * sign-extending shift keeps every pass at 1, giving 11111111.
	 */
	public String toBinaryString(byte t){
	    String res = "";
		byte tmp = t;
		for (int i = 0; i < 8; i++) {
			byte shifted= (byte) (tmp>>1);
			byte cleared = (byte) (shifted<<1);
			if (cleared==tmp) {
				res = "0"+res;
			}else {
				res = "1"+res;
			}
			tmp = shifted;
		}
		return res ;
	}

	@Override
	public void onClick(View arg0) {
		showAddDialog();
	}
}
