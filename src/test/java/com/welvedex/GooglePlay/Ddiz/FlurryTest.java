/*
 * Drives the "Analytics"/"Flurry" plugin and reads back what it passed to FlurryAgent's recorded
 * fields: the session key, the logged events with their parameters, and timed state. flushData
 * ends the session, leaving the key null.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalreNix.lib.ZalreNixAnalyticsPlugin;
import com.ZalreNix.lib.ZalreNixComponents;
import com.flurry.android.FlurryAgent;

import org.junit.Test;

import java.util.Collections;

public class FlurryTest extends AppTestBase {

    private static ZalreNixAnalyticsPlugin flurry() {
        return (ZalreNixAnalyticsPlugin) ZalreNixComponents.getInstance().getComponent("Analytics", "Flurry");
    }

    @Test
    public void sessionKeepsEventsAndTimedEvents() {
        flurry().initPlugin("{\"ApiKey\":\"FLURRY-KEY\"}");
        assertEquals("FLURRY-KEY", FlurryAgent.mSessionKey);
        flurry().logForEvent("level_start", "");
        flurry().logForEvent("level_end", "{\"score\":3}");
        flurry().traceBegin("boss", "");
        flurry().traceEnd("boss");

        assertEquals(3, FlurryAgent.mEvents.size());
        // An empty parameter string logs the event with no params.
        assertNull(FlurryAgent.mEvents.get(0).mParams);
        // A non-empty parameter string is passed whole as the single value "Param", not parsed.
        assertEquals(Collections.singletonMap("Param", "{\"score\":3}"), FlurryAgent.mEvents.get(1).mParams);
        assertFalse(FlurryAgent.mEvents.get(1).mTimed);
        // traceBegin logs a timed event and traceEnd marks that same entry ended, so three entries
        // are recorded, not four.
        assertTrue(FlurryAgent.mEvents.get(2).mTimed && FlurryAgent.mEvents.get(2).mEnded);
        flurry().flushData();
        assertNull(FlurryAgent.mSessionKey);
    }

    @Test
    public void missingApiKeyStartsNoSession() {
        // flushData runs first so a key left from an earlier session cannot pass the null check.
        // "{}" has no ApiKey, so no session starts.
        flurry().flushData();
        flurry().initPlugin("{}");
        assertNull(FlurryAgent.mSessionKey);
    }
}
