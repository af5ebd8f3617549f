/*
 * Adds social calls to the plugin lifecycle: login and its state, app requests sent, fetched,
 * replied to and deleted, a picture fetch and a status post.
 */
package com.ZalreNix.lib;

/**
 * SocialKit calls that ZalreNixSocialKitCore forwards.
 */
public interface ZalreNixSocialKitPlugin extends ZalreNixPlugin {

	void login();

	void logout();

	int getLoggedState();

	void sendAppRequest(String pInfo, String pMessage, String pTo);

	void fetchAppRequests();

	void replyAppRequest(String pInfo, String pMessage, String pTo);

	void deleteAppRequest(String pId);

	void fetchPic(String pUser, int pWidth, int pHeight);

	void postStatus(String pParams);
}
