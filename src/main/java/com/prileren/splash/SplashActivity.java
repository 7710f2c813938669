package com.prileren.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.prileren.main.MainActivity;
import com.prileren.main.R;
import com.prileren.utils.AppUtils;

/**
 * Shows the splash layout for one second, then opens MainActivity with the slide-in transition and
 * finishes itself. If the activity is not the root of its task, it finishes at once and no timer
 * is started.
 */
public class SplashActivity extends Activity {

    private CountDownTimer mTimer;
    
    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
	    setContentView(R.layout.splash); 
	if(!isTaskRoot()){
	    finish();
	}else{
	    
	    // The interval equals the total time, so onTick does no work and only onFinish matters.
	    mTimer = new CountDownTimer(1000,1000){
	
		@Override
		public void onFinish() {
		    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
		    startActivity(intent);
		    AppUtils.enterAnimation(SplashActivity.this);
		    finish();
		}
		
		@Override
		public void onTick(long iMillisUntilFinished) {
		    
		}
	    };
	    
	    mTimer.start();
	}
    }

    // Leaving the splash before its second is up cancels the timer, so the main screen doesn't open.
    @Override
    protected void onDestroy() {
	if (mTimer != null) {
	    mTimer.cancel();
	}
	super.onDestroy();
    }
}
