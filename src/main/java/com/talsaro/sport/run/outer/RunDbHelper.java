/*
 * Recovers an unfinished run from the local database, or closes stale ones, and creates new run
 * rows.
 */
package com.talsaro.sport.run.outer;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.List;

public class RunDbHelper {

	public static RunObject lastRunObject(){
		try{
			List<RunObject> livelist = RunnerDBHelperV2.getInstance().getLocalDataByStatus(4, new long[]{1L, 0L, 3L, 4L});
			if(livelist.size() != 0){
				RunObject lastRun = livelist.get(0);
				long nowSeconds = System.currentTimeMillis() / 1000;
				long lastRunEnd = (lastRun.getTime() + lastRun.getCost_time());
				long elapsed = nowSeconds - lastRunEnd;
				// A run that ended less than an hour ago is returned for resuming. For example,
				// start 1000s with cost 1800s, checked at 4000s, gives elapsed 1200 < 3600.
				if(elapsed < 60 * 60){
					return lastRun;
				}
				for (RunObject l : livelist) {
					// Stale runs over distance 40 are set to state 3 and reported as crashes;
					// shorter ones are set to 6. The app running status is then cleared.
					if(l.getDistance() > 40){
						RunnerDBHelperV2.getInstance().updateLocalRemoteTable(l.getLocal_id(), 3);
						Report.reportRunCrash(l, false);
					}else{
						RunnerDBHelperV2.getInstance().updateLocalRemoteTable(l.getLocal_id(), 6);
					}
				}
				Configs.getInstance().saveAppRunningStatus(0);
				Configs.getInstance().hasNewRun();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return null;
	}
	public static RunObject createNewSport( long type, int platformId){
		RunObject runObject = new RunObject();
		runObject.setKind_id(type);
		long time = System.currentTimeMillis();
		// nanoTime serves as the local id, and time is stored in seconds.
		runObject.setLocal_id(System.nanoTime());
		runObject.setLocation_sdk(platformId);
		runObject.setTime(time / 1000);
		// isup 4 is one of the states lastRunObject searches, so a fresh run can be found again
		// after an interruption.
		runObject.setIsup(4L);
		RunnerDBHelperV2.getInstance().insertNewRun(runObject);
		return runObject;
	}
}
