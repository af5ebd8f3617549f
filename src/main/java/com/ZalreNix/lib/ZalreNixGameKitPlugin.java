package com.ZalreNix.lib;

/**
 * GameKit calls that ZalreNixGameKitCore forwards on the UI thread.
 */
public interface ZalreNixGameKitPlugin extends ZalreNixPlugin {

	void signIn();

	void signOut();

	void submitHighScore(long nScore, String pLeaderboard);

	void showLeaderboard(String pLeaderboard);
}
