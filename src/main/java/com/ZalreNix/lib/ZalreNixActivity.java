package com.ZalreNix.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The game's activity: shows the startup screen, hands the bundle id and every notification to
 * the game's native library, and passes the lifecycle on to the registered plugins and the music
 * player.
 */
public class ZalreNixActivity extends Activity {
	private static ZalreNixActivity mInstance = null;

	private int mBundleStringId = 0;
	private int mStartupImgId = 0;
	private int mStartupBgColor = Color.BLACK;
	/**
	 * True stretches the startup image to the screen; false shows it at its own size, centred.
	 */
	private boolean mStartupFullScreen = false;

	public static ZalreNixActivity getInstance(){
		return mInstance;
	}

	public void setBundleStringId(int pStringId){
		mBundleStringId = pStringId;
	}

	public void setStartupImgId(int pImgId, int pBgColor, boolean pFullScreen){
		mStartupImgId = pImgId;
		mStartupBgColor = pBgColor;
		mStartupFullScreen = pFullScreen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		mInstance = this;
		super.onCreate(savedInstanceState);

		ImageView startup = new ImageView(this);
		startup.setBackgroundColor(mStartupBgColor);
		startup.setImageResource(mStartupImgId);
		startup.setScaleType(mStartupFullScreen ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
		setContentView(startup);

		nativeSetBundleId(getString(mBundleStringId));
	}

	public void sendNativeNotify(String pName, String pJson){
		nativeNotify(pName, pJson);
	}

	@Override
	protected void onPause(){
		super.onPause();
		ZalreNixComponents.getInstance().onPause();
		ZalreNixAudio.getInstance().onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		ZalreNixComponents.getInstance().onResume();
		ZalreNixAudio.getInstance().onResume();
	}

	@Override
	protected void onDestroy(){
		ZalreNixComponents.getInstance().onDestroy();
		ZalreNixAudio.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		ZalreNixComponents.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// A result that no plugin handles goes on to the activity.
		if(!ZalreNixComponents.getInstance().handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static native void nativeSetBundleId(String pBundleId);

	private static native void nativeNotify(String pName, String pJson);
}
