package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry's FlurryAgent (analytics service; no served version has
 * onStartSession(Context, String)): a small working replacement that keeps the session started
 * with its key and the events logged in it, so that a run can read them back. Nothing is sent.
 */
public final class FlurryAgent {
    /**
     * The open session's api key, or null while no session is open.
     */
    public static String mSessionKey = null;
    /**
     * The events logged in the last session that was started, in order.
     */
    public static final List<Event> mEvents = new ArrayList<Event>();

    public static final class Event {
        public final String mName;
        public final Map<String, String> mParams;
        public final boolean mTimed;
        public boolean mEnded = false;

        Event(String pName, Map<String, String> pParams, boolean pTimed) {
            mName = pName;
            mParams = pParams;
            mTimed = pTimed;
        }
    }

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context pContext, String pApiKey) {
        mSessionKey = pApiKey;
        mEvents.clear();
    }

    public static synchronized void onEndSession(Context pContext) {
        mSessionKey = null;
    }

    public static void logEvent(String pEventId) {
        logEvent(pEventId, null, false);
    }

    public static void logEvent(String pEventId, Map<String, String> pParameters) {
        logEvent(pEventId, pParameters, false);
    }

    public static void logEvent(String pEventId, boolean pTimed) {
        logEvent(pEventId, null, pTimed);
    }

    /**
     * Events logged while no session is open are dropped.
     */
    public static synchronized void logEvent(String pEventId, Map<String, String> pParameters, boolean pTimed) {
        if (mSessionKey != null) {
            mEvents.add(new Event(pEventId, pParameters, pTimed));
        }
    }

    /**
     * Ends the latest running timed event of that name.
     */
    public static synchronized void endTimedEvent(String pEventId) {
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            Event event = mEvents.get(i);
            if (event.mTimed && !event.mEnded && event.mName.equals(pEventId)) {
                event.mEnded = true;
                return;
            }
        }
    }
}
