/*
 * Static front end for "GameKit" plugins. Each method looks up a plugin by its type name in
 * ZalreNixComponents and does nothing if none is found. It then runs the matching plugin call
 * through runOnUiThread, so callers on any thread reach the plugin on the UI thread.
 */
package com.ZalreNix.lib;

public class ZalreNixGameKitCore {
	private ZalreNixGameKitCore(){
	}
	public static void initPlugin(String pTypeName, final String pParams){
		// Throws ClassCastException if the component registered under this name is not a
		// ZalreNixGameKitPlugin.
		final ZalreNixGameKitPlugin pPlugin = (ZalreNixGameKitPlugin) ZalreNixComponents.getInstance()
				.getComponent("GameKit", pTypeName);
		if(pPlugin == null){
			return;
		}

		// runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pPlugin.initPlugin(pParams);
			}
		});
	}

	public static void signIn(String pTypeName){
		final ZalreNixGameKitPlugin pPlugin = (ZalreNixGameKitPlugin) ZalreNixComponents.getInstance()
				.getComponent("GameKit", pTypeName);
		if(pPlugin == null){
			return;
		}

		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pPlugin.signIn();
			}
		});
	}

	public static void signOut(String pTypeName){
		final ZalreNixGameKitPlugin pPlugin = (ZalreNixGameKitPlugin) ZalreNixComponents.getInstance()
				.getComponent("GameKit", pTypeName);
		if(pPlugin == null){
			return;
		}

		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pPlugin.signOut();
			}
		});
	}
	/**
	 * Package-private, unlike the other methods, so only code in this package can submit scores.
	 */
	static void submitHighScore(String pTypeName, final long nScore, final String pLeaderboard){
		final ZalreNixGameKitPlugin pPlugin = (ZalreNixGameKitPlugin) ZalreNixComponents.getInstance()
				.getComponent("GameKit", pTypeName);
		if(pPlugin == null){
			return;
		}
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pPlugin.submitHighScore(nScore,pLeaderboard);
			}
		});
	}
	public static void showLeaderboard(String pTypeName, final String pLeaderboard) {
		final ZalreNixGameKitPlugin pPlugin = (ZalreNixGameKitPlugin) ZalreNixComponents.getInstance()
				.getComponent("GameKit", pTypeName);
		if(pPlugin == null){
			return;
		}
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pPlugin.showLeaderboard(pLeaderboard);
			}
		});
	}
}
