package com.cyvoria.sdk.d9core.task;

import android.os.AsyncTask;

/**
 * The tasks' base: AsyncTask runs performTask in the background and reports on the main thread.
 */
public abstract class PreReadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
