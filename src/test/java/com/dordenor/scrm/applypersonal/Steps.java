package com.dordenor.scrm.applypersonal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordenor.scrm.TestSupport;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import stub.api.ApiServer;

/** Base of the area's tests: the seed's users put back after each test; picker answers, added rows. */
abstract class Steps {

	protected ApiServer api;
	protected List<JsonObject> users;
	private List<JsonObject> seedUsers;

	/** The stand-in, its users (a copy kept to put back after the test: other tests read the seed's users) and no one logged in. */
	@Before
	public void startClean() {
		api = TestSupport.startServer();
		users = api.table("users");
		seedUsers = new ArrayList<JsonObject>();
		for (JsonObject u : users) {
			seedUsers.add(u.deepCopy());
		}
		TestSupport.reset();
	}

	@After
	public void putBackTheUsers() {
		users.clear();
		users.addAll(seedUsers);
	}

	/** A picker's answer (result code with a Bundle of strings) for the screen the parent started. */
	static void reply(Activity parent, int resultCode, String... kv) {
		Intent started = TestSupport.nextStarted(parent);
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			b.putString(kv[i], kv[i + 1]);
		}
		shadowOf(parent).receiveResult(started, resultCode, new Intent().putExtras(b));
		TestSupport.waitFor(() -> true);
	}

	/** The rows of a stand-in table added after it had this many. */
	static JsonObject added(List<JsonObject> table, int before) {
		TestSupport.waitFor(() -> table.size() > before);
		return table.get(table.size() - 1);
	}
}
