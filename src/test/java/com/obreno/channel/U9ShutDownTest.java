/*
 * Checks, with Robolectric, that U9Platform stops passing SDK events to the game's init listener
 * once onDestroy has run, and passes them again after onCreate with a new Activity. Each test
 * records the codes the listener gets, confirms the exit dialog, runs the main looper and compares
 * the list.
 */
package com.obreno.channel;

import static org.junit.Assert.assertEquals;
import static support.Waits.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class U9ShutDownTest {

	@Test
	public void noUcEventReachesTheGameAfterOnDestroy() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		U9Platform platform = U9Platform.getInstance();
		List<Integer> codes = new ArrayList<Integer>();
		platform.onCreate(activity);
		platform.u9PfInit(activity, new HashMap<String, String>(), (code, json) -> codes.add(code));
		// onDestroy comes before the exit call, so the confirm click below must add no code to the
		// list.
		platform.onDestroy();
		platform.u9PfExitGame();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posted to the main looper; without it the list would be
		// read before any event could arrive.
		idle();
		assertEquals(List.of(10001), codes);
	}

	@Test
	public void ucEventsReachTheGameAgainWhenTheActivityIsRecreated() {
		U9Platform platform = U9Platform.getInstance();
		List<Integer> codes = new ArrayList<Integer>();
		platform.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
		// The platform is one instance shared by both tests, so an onDestroy followed by a fresh
		// onCreate is the recreated-Activity case.
		platform.onDestroy();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		platform.onCreate(activity);
		platform.u9PfInit(activity, new HashMap<String, String>(), (code, json) -> codes.add(code));
		platform.u9PfExitGame();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of(10001, 10014), codes);
	}
}
