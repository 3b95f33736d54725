/*
 * Gives screens a toast in the common_toast layout, one reusable loading dialog and a list of
 * AsyncTasks started through putAsyncTask. Cancelling the dialog or destroying the screen cancels
 * every task still running, so their onPostExecute no longer runs on that screen.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrodor.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens: toast, one loading dialog per screen, and the screen's background tasks.
 */
public class ActivityBase extends Activity {

	protected Dialog mLoadingDialog;

	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	protected void onDestroy() {
		// Runs before super: a cancelled task gets onCancelled instead of onPostExecute, so none
		// of them touches the dying screen's views.
		clearAsyncTask();
		dismissLoadingDialog();
		super.onDestroy();
	}

	/** 启动并记住线程 */
	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		mAsyncTasks.add(asyncTask);
		asyncTask.execute();
	}

	/** 终止未完成的线程 */
	protected void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> task : mAsyncTasks) {
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				// true also interrupts a thread that is inside doInBackground.
				task.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	protected void showLoadingDialog(String text) {
		// Built once and reused; later calls only change the message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this);
			mLoadingDialog.setContentView(R.layout.view_tips_loading);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Pressing back on the dialog cancels it, and with it this screen's unfinished
					// loads.
					clearAsyncTask();
				}
			});
		}
		((TextView) mLoadingDialog.findViewById(R.id.id_tips_loading_msg)).setText(text);
		// Not shown while the screen is finishing.
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.show();
		}
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			try {
				mLoadingDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window is already gone
			}
		}
	}

	protected void showCustomToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		View view = View.inflate(getApplicationContext(), R.layout.common_toast, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		toast.setView(view);
		toast.show();
	}
}
