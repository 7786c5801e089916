/*
 * Keeps at most one button checked among the MyRadioBn buttons registered with it, acting as a
 * radio group spread over any layout. Each registered button reports changes to
 * onRadioBnCheckChanged, which unchecks the previous button and notifies the listener.
 * setCheckedId changes the selection from code.
 */
package com.talsaro.sport.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sport.controller.tools.YDAssert;

import java.util.LinkedList;

public class RadioControl implements MyRadioChangedListener
{
	private LinkedList<MyRadioBn> bns;
	private MyRadioBn	checkedBn = null;
	private OnCheckChangedListener onCheckChangedListener;

	public interface OnCheckChangedListener{
		void onCheckChanged(int checkId);
	}

	public RadioControl(){
		bns = new LinkedList<>();
	}

	@Override
	public void onRadioBnCheckChanged(MyRadioBn bn, boolean checked) {
		if(checkedBn == bn){
			if(onCheckChangedListener!=null){
				onCheckChangedListener.onCheckChanged(bn.getId());
			}
		}
		else{
			if(checkedBn != null){
				checkedBn.setChecked(false);
			}
			checkedBn = bn;
			if(onCheckChangedListener!=null){
				onCheckChangedListener.onCheckChanged(bn.getId());
			}
		}
	}

	public void addRadioBn(MyRadioBn bn){
		bns.add(bn);
		bn.setOnChangedListener(this);
	}

	/**
	 * Needs a button to be checked first, since checkedBn starts as null.
	 */
	public int getCheckedBnId(){
		return checkedBn.getId();
	}

	public MyRadioBn getCheckedBn(){
		return checkedBn;
	}

	public void setCheckedId(int id){
		if(checkedBn != null && checkedBn.getId() == id){
			return;
		}
		MyRadioBn newBn = null;
		for(MyRadioBn bn : bns){
			if(bn.getId() == id){
				newBn = bn;
				break;
			}
		}
		// An id that matches no registered button trips the assertion and leaves the selection
		// unchanged.
		if(newBn == null){
			YDAssert.assertTrue(false);
			return;
		}
		if(checkedBn != null){
			checkedBn.setChecked(false);
		}
		checkedBn = newBn;
		checkedBn.setChecked(true);
	}

	public void setOnCheckChangedListener(OnCheckChangedListener l){
		onCheckChangedListener = l;
	}

	/**
	 * Registers every direct MyRadioBn child. When recur is true it also searches nested
	 * ViewGroups, but it never looks inside a MyRadioBn.
	 */
	public void sutepLayout(ViewGroup layout, boolean recur){
		int count = layout.getChildCount();
		for(int i=0; i!=count; i++){
			View v = layout.getChildAt(i);
			if(v instanceof MyRadioBn){
				addRadioBn((MyRadioBn)v);
			}
			else if(recur && (v instanceof ViewGroup)){
				sutepLayout((ViewGroup)v, recur);
			}
		}
	}
}
