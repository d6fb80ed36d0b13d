/*
 * Runs one MediaController method chosen by name on a background task while a progress dialog is
 * shown, then passes the result to a listener. setMethod must come first: it stores up to five
 * arguments and resolves the method by reflection from their runtime classes. postAction then
 * shows the dialog, cancels any unfinished task and starts a new one. The instance, the arguments
 * and the resolved method are shared state, so each setMethod replaces what the next post will
 * run.
 */
package com.selvezo.gehua.utils.dlna;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.widget.CustomProgressDialog;

import java.lang.reflect.Method;

import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 *  通过反射在后台调用MediaController的方法
 */

public class RendererActionPoster {
	private static final String TAG = RendererActionPoster.class.getName();
	public CustomProgressDialog waitDialog;
	private Context context;
	private ActionPostTask actionPostTask;
	public ActionFinishedListener listener;
	/**
	 * Upper bound on arguments, matching the five cases in setMethod and post.
	 */
	private static final int MAX_PARAMETER = 5;
	private Method method;
	/**
	 * Reused across calls; only the first parameterCount slots are meaningful.
	 */
	private Object[] parameter = new Object[MAX_PARAMETER];
	private int parameterCount;
	private static RendererActionPoster instance;
	private MediaController controller;

	public interface ActionFinishedListener {
		public void onActionDone(Object result);
	}

	private RendererActionPoster() {
		controller = DlnaManager.getInstance().getMediaController();
	}

	public static RendererActionPoster getInstance() {
		if (null == instance) {
			instance = new RendererActionPoster();
		}

		return instance;
	}

	public void setContext(Context c) {
		this.context = c;
	}

	public void delContext() {
		this.context = null;
	}

	/**
	 * Also drops the single instance, so the next getInstance builds a new poster that takes the
	 * controller current at that time.
	 */
	public void delListener() {
		this.listener = null;
		instance = null;
	}

	/**
	 * Lookup uses each argument's runtime class, so an Integer argument finds only a method
	 * declared with Integer, not with int, and then method becomes null. A null argument throws
	 * NullPointerException inside getClass, which is caught and also leaves method null. More than
	 * five arguments throws IllegalArgumentException before any lookup.
	 */
	public void setMethod(String methodName, Object... objects) {
		parameterCount = objects.length;
		if (parameterCount > MAX_PARAMETER) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < parameterCount; i++) {
			parameter[i] = objects[i];
		}
		try {
			switch (parameterCount) {
			case 0:
				method = controller.getClass().getMethod(methodName);
				break;
			case 1:
				method = controller.getClass().getMethod(methodName,
						parameter[0].getClass());
				break;
			case 2:
				method = controller.getClass().getMethod(methodName,
						parameter[0].getClass(), parameter[1].getClass());
				break;
			case 3:
				method = controller.getClass().getMethod(methodName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass());
				break;
			case 4:
				method = controller.getClass().getMethod(methodName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass(), parameter[3].getClass());
				break;
			case 5:
				method = controller.getClass().getMethod(methodName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass(), parameter[3].getClass(),
						parameter[4].getClass());
				break;
			default:
				method = null;
				break;
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			method = null;
		} catch(NullPointerException e){
			e.printStackTrace();
			method = null;
		}
	}

	/**
	 * Nothing is started when no context is set. Cancelling the dialog cancels the task, and any
	 * earlier unfinished task is cancelled before the new one is created, so only the latest
	 * action reaches onPostExecute.
	 */
	public void postAction(final ActionFinishedListener listener) {
		if (null != waitDialog) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		if (null != context) {
			waitDialog = CustomProgressDialog.createDialog(context);
			waitDialog.show();
			waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel_task();
				}
			});
			cancel_task();
			actionPostTask = new ActionPostTask();
			this.listener = listener;
			actionPostTask.execute();
		}

	}

	private void cancel_task() {   // 取消尚未完成的异步任务
		if (actionPostTask != null) {
			if (actionPostTask.getStatus() != AsyncTask.Status.FINISHED) {
				actionPostTask.cancel(true);
			}
		}
	}

	/**
	 * Dispatches by the stored argument count. Any exception, including invoking with a null
	 * method, is printed and null is returned.
	 */
	private Object post() {
		Object ret = null;
		try {
			switch (parameterCount) {
			case 0:
				ret = method.invoke(controller);
				break;
			case 1:
				ret = method.invoke(controller, parameter[0]);
				break;
			case 2:
				ret = method.invoke(controller, parameter[0], parameter[1]);
				break;
			case 3:
				ret = method.invoke(controller, parameter[0], parameter[1],
						parameter[2]);
				break;
			case 4:
				ret = method.invoke(controller, parameter[0], parameter[1],
						parameter[2], parameter[3]);
				break;
			case 5:
				ret = method.invoke(controller, parameter[0], parameter[1],
						parameter[2], parameter[3], parameter[4]);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private class ActionPostTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			return post();
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result shows an "error" toast. Otherwise the listener runs unless the method
			// returns boolean and the result is false while a context is set; for example, a false
			// result with no context still reaches the listener.
			if (null != waitDialog) {
				waitDialog.dismiss();
			}
			if (result == null) // 空的话
				IDFToast.makeTextShort(context, "error");
			else if (!method.getReturnType().equals(boolean.class)
					|| (Boolean) result || null == context) { 
				if (null != listener) {
					listener.onActionDone(result);
				}
			}
		}

	}
}
