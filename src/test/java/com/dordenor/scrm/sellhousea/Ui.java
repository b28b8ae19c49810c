package com.dordenor.scrm.sellhousea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenor.scrm.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Small steps the sellhouse-a tests share: open a screen, read and tap list rows, pass results back. */
final class Ui {

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> ActivityController<T> control(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup();
	}

	/** Opens the screen the activity started last (with the intent it sent) as the given class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = TestSupport.nextStarted(from);
		if (!i.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + i.getComponent().getClassName());
		}
		return open(cls, i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of view {@code id} in each data row of the list (footers skipped). */
	static List<String> rows(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (ad.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				out.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	static void tapRow(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Hands the result the child screen set back to the screen that started it. */
	static void answer(Activity parent, Activity child) {
		TestSupport.waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	private Ui() {
	}
}
