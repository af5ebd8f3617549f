/*
 * Forwards social-kit requests from static entry points to a plugin looked up by name in the
 * component registry under the "SocialKit" category, and posts most plugin calls to the UI thread
 * through the activity's runOnUiThread. Each static method reads or changes the single eagerly
 * built instance, which holds a keyword map, a removed-request list and a suggestion string.
 * Posted calls run later, so callers return before the plugin acts. nativeShare needs no plugin
 * and builds an Android send intent itself.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ZalreNixSocialKitCore {
	/**
	 * Built when the class loads, so getInstance and the static setters never see null.
	 */
	private static final ZalreNixSocialKitCore mInstance =
			new ZalreNixSocialKitCore();
	private ZalreNixSocialKitCore() {}
	public static ZalreNixSocialKitCore getInstance() {
		return mInstance;
	}
	/**
	 * Hands back the field itself, so additions and clears made by the static methods show up in
	 * the list the caller holds.
	 */
	public ArrayList<String> getRemovedReqs() {
		return mRemovedReqs;
	}
	
	private ArrayList<String> mRemovedReqs =
			new ArrayList<String>();
	
	private String mSuggestions = "";
	
	private HashMap<String, String> mKeyWords =
			new HashMap<String, String>();
	
	/**
	 * Static so callers without an instance can fill the map; putting an existing key replaces its
	 * value.
	 */
	public static void setKeyWord(String pKey, String pValue) {
		mInstance.mKeyWords.put(pKey, pValue);
	}
	
	/**
	 * A missing key yields "" instead of null, so getString("x") before any setKeyWord("x", ...)
	 * returns "".
	 */
	public String getString(String pKey) {
		String value = mKeyWords.get(pKey);
		if(value == null)
			return "";
		else
			return value;
	}
	
	public void clearStrings() {
		mKeyWords.clear();
	}
	
	/**
	 * The plugin is looked up on the calling thread, and only the plugin call is posted to the UI
	 * thread.
	 */
	public static void initPlugin(final String pName,
			final String pParams) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		// An unregistered name makes the call a silent no-op; the plugin methods below follow the
		// same pattern.
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.initPlugin(pParams);
			}
		});
	}
	
	public static void login(final String pName) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.login();
			}
		});
	}

	public static void logout(final String pName) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.logout();
			}
		});
	}
	
	/**
	 * Unlike the other plugin calls, this one runs on the calling thread because the state is
	 * returned directly; a missing plugin reports 0.
	 */
	public static int isLogged(String pName) {
		ZalreNixSocialKitPlugin component = (ZalreNixSocialKitPlugin)
				ZalreNixComponents.getInstance().
				getComponent("SocialKit", pName);
		if(component != null)
			return component.getLoggedState();
		else
			return 0;
	}
	
	public static void sendAppRequest(final String pName,
			final String pInfo, final String pMessage, final String pTo) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.sendAppRequest(pInfo, pMessage, pTo);
			}
		});
	}
	
	public static void fetchAppRequests(final String pName) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.fetchAppRequests();
			}
		});
	}
	
	public static void replyAppRequest(final String pName,
			final String pInfo, final String pMessage, final String pTo) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.replyAppRequest(pInfo, pMessage, pTo);
			}
		});
	}
	
	public static void deleteAppRequest(final String pName,
			final String pId) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.deleteAppRequest(pId);
			}
		});
	}
	
	public static void fetchPic(final String pName,
			final String pUser, final int pWidth, final int pHeight) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.fetchPic(pUser, pWidth, pHeight);
			}
		});
	}
	
	public static void clearRemovedReq() {
		mInstance.mRemovedReqs.clear();
	}
	
	/**
	 * Duplicates are kept, in the order they were added.
	 */
	public static void addRemovedReq(String pReq) {
		mInstance.mRemovedReqs.add(pReq);
	}
	
	public static void clearSuggestions() {
		mInstance.mSuggestions = "";
	}
	
	/**
	 * Parts are joined with no separator: adding "a" and then "b" gives "ab" until
	 * clearSuggestions resets the string to "".
	 */
	public static void addSuggestion(String pSuggestion) {
		mInstance.mSuggestions += pSuggestion;
	}

	public static void postStatus(String pName, final String pParams) {
		final ZalreNixSocialKitPlugin pPlugin =
				(ZalreNixSocialKitPlugin) ZalreNixComponents
				.getInstance().getComponent("SocialKit", pName);
		if(pPlugin == null)
			return;
		
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				pPlugin.postStatus(pParams);
			}
		});
	}
	
	/**
	 * pImgFile selects the mode: an empty string shares text only, and a path shares a copy of
	 * that file as an image.
	 */
	public static void nativeShare(final String pText,
			final String pImgFile, final String pExtra) {
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				Intent intent = new Intent(
						Intent.ACTION_SEND);
				if(pImgFile.equals("")) {
					intent.setType("text/*");
				} else {
					intent.setType("image/*");
				}
				
				intent.putExtra(Intent.EXTRA_SUBJECT,
						"");
				intent.putExtra(Intent.EXTRA_TEXT,
						pText);

				if(!pImgFile.equals("")) {
					try {
						InputStream input =
								new FileInputStream(new File(pImgFile));

						// Every share overwrites the same shared.png in the app's external files
						// directory.
						File exRoot = ZalreNixActivity.getInstance().
								getExternalFilesDir(null);
						File imgFile = new File(exRoot,
								"shared.png");

						OutputStream output =
								new FileOutputStream(
								imgFile.getAbsolutePath());
						byte[] data=
								new byte[1024];
						int count;
						// read returns -1 at the end of the stream, which ends the loop.
						while ((count=input.read(data))>0)
						{
							output.write(data,0,
									count);
						}
						output.flush();
						output.close();
						input.close();

						// Only a finished copy is attached.
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(imgFile));
					} catch (IOException e) {
						// After a failed copy the chooser still opens, with the text and no
						// attached stream.
						e.printStackTrace();
					}
				}
				// Marks the chooser to start as a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZalreNixActivity.getInstance().startActivity(
						Intent.createChooser(intent, "Share"));
			}
		});
	}
}
