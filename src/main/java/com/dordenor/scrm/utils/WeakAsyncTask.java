/*
 * An AsyncTask whose lifecycle hooks receive a weakly held target. Each final override reads the
 * target first and skips the subclass hook if it has been collected, in which case doInBackground
 * returns null. Subclasses must implement the target-taking doInBackground and may override the
 * pre and post hooks.
 */
package com.dordenor.scrm.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Custom version of {@link AsyncTask} that uses a {@link WeakReference} to
 * protect against Activity leaks.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends
			AsyncTask<Params, Progress, Result> {
	protected WeakReference<WeakTarget> mTarget;

	public WeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	@Override
	protected final void onPreExecute() {
		final WeakTarget target = mTarget.get();
		if (target != null) {
			this.onPreExecute(target);
		}
	}

	@Override
	protected final Result doInBackground(Params... params) {
		// The target is read again on the worker thread, so it may already be gone here even if
		// onPreExecute saw it.
		final WeakTarget target = mTarget.get();
		if (target != null) {
			return this.doInBackground(target, params);
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		final WeakTarget target = mTarget.get();
		if (target != null) {
			this.onPostExecute(target, result);
		}
	}

	protected void onPreExecute(WeakTarget target) {
	}

	protected abstract Result doInBackground(WeakTarget target,
			Params... params);

	protected void onPostExecute(WeakTarget target, Result result) {
	}
}
