/*
 * Empties the setting screen's sleep text view when run.
 */
package com.talsaro.sport.bracelet.dostyle;

class ClearTextRunnable implements Runnable{
	
	final DostyleSetting host;
	
	ClearTextRunnable(DostyleSetting host){
		this.host=host;
		
	}

	@Override
	public void run() {
		host.sleepText.setText("");
	}
}
