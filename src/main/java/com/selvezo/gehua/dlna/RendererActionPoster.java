/*
 * A singleton that runs one MediaController method, chosen by name through reflection, on an
 * AsyncTask while a progress dialog shows. Callers use getInstance, then setContext, then
 * setMethod(name, args), then postAction(listener). setMethod stores up to five arguments and
 * resolves the Method from their runtime classes. postAction replaces any dialog, cancels an
 * unfinished task and starts a new one. The parameter array, method and count are instance state
 * that setMethod writes and the task later reads.
 */
package com.selvezo.gehua.dlna;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.widget.CustomProgressDialog;

import java.lang.reflect.Method;

import org.cybergarage.upnp.std.av.controller.MediaController;

public class RendererActionPoster {
    private static final String TAG = RendererActionPoster.class.getName();
    private MediaController controller;
    private Context context;
    public CustomProgressDialog waitDialog;
    private Object[] parameter;
    /**
     * Matches the five explicit cases in setMethod and post.
     */
    private static final int MAX_PARAMETER = 5;
    public ActionFinishedListener listener;
    private Method method;
    private ActionPostTask actionPostTask;
    private int parameterCount;
    private static RendererActionPoster instance;

    private RendererActionPoster(){
        // The array is reused across calls. Slots past parameterCount may hold old values but are
        // never passed, because both switches go by parameterCount.
        parameter = new Object[MAX_PARAMETER];
        // The controller is captured once. delListener clears the singleton, so the next
        // getInstance takes the controller afresh.
        controller = DlnaManager.getInstance().getMediaController();
    }

    public static RendererActionPoster getInstance(){
    	if(instance == null) {
    		instance = new RendererActionPoster();
    	} 
        return instance;
    }

    public void setContext(Context c){
        context = c;
    }
    
    public void delContext(){
    	context = null;
    }
    
    public void delListener(){
    	listener = null;
    	// Also drops the singleton, so the next getInstance builds a new poster.
    	instance = null;
    }

    public void setMethod(String ActionName, Object... args){
        parameterCount = args.length;
        if (parameterCount > MAX_PARAMETER){
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < parameterCount; i++ ){
            parameter[i] = args[i];
        }
        try {
            switch (parameterCount){
                case 0:
                    // getMethod needs an exact match on the arguments' runtime classes and finds
                    // only public methods. A boxed Integer will not match an int parameter; a null
                    // argument throws NullPointerException. Either way method ends up null.
                    method = controller.getClass().getMethod(ActionName);
                    break;
                case 1:
                    method = controller.getClass().getMethod(ActionName, parameter[0].getClass());
                    break;
                case 2:
                    method = controller.getClass().getMethod(ActionName, parameter[0].getClass(), parameter[1].getClass());
                    break;
                case 3:
                    method = controller.getClass().getMethod(ActionName, parameter[0].getClass(), parameter[1].getClass(),
                            parameter[2].getClass());
                    break;
                case 4:
                    method = controller.getClass().getMethod(ActionName, parameter[0].getClass(), parameter[1].getClass(),
                            parameter[2].getClass(), parameter[3].getClass());
                    break;
                case 5:
                    method = controller.getClass().getMethod(ActionName, parameter[0].getClass(), parameter[1].getClass(),
                            parameter[2].getClass(), parameter[3].getClass(), parameter[4].getClass());
                    break;
                default:
                    method = null;
                    break;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        } catch (NullPointerException e){
            e.printStackTrace();
            method = null;
        }
    }


    public void postAction(ActionFinishedListener listener){
        if (waitDialog!=null){
            waitDialog.dismiss();
            waitDialog = null;
        }
        // Without a context nothing runs, and the listener is not stored.
        if (context!=null){
            waitDialog = CustomProgressDialog.createDialog(context);
            waitDialog.show();
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel_task();
                }
            });
            // Cancels any earlier task. A cancelled AsyncTask does not reach onPostExecute, so
            // only the new task reports.
            cancel_task();
            actionPostTask = new ActionPostTask();
            this.listener = listener;
            actionPostTask.execute();
        }
    }

    private void cancel_task(){
        // cancel(true) may interrupt the background thread.
        if (actionPostTask != null && actionPostTask.getStatus() != AsyncTask.Status.FINISHED){
        	actionPostTask.cancel(true);
        }
    }

    /**
     * All exceptions are caught, including a NullPointerException when method is null, and null is
     * returned. invoke also returns null for void methods.
     */
    private Object post(){
        Object ret = null;
        try {
            switch (parameterCount){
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
                    ret = method.invoke(controller, parameter[0], parameter[1], parameter[2]);
                    break;
                case 4:
                    ret = method.invoke(controller, parameter[0], parameter[1], parameter[2], parameter[3]);
                    break;
                case 5:
                    ret = method.invoke(controller, parameter[0], parameter[1], parameter[2], parameter[3], parameter[4]);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    private class ActionPostTask extends AsyncTask<Void, Void, Object >{

        @Override
        protected Object doInBackground(Void... params) {
            return post();
        }

        @Override
        protected void onPostExecute(Object o){
            // The field is not cleared here; postAction clears it before the next dialog.
            if (waitDialog!=null){
                waitDialog.dismiss();
            }
            // A null result covers both a failed call and a void method; either shows the toast.
            if (o == null){
                IDFToast.makeTextShort(context, "error");
            } else if (method.getReturnType().equals(boolean.class) && (Boolean)o == false && context!=null){
                Log.e(TAG, "There is something wrong with wifi !!!");
            } else if (listener!=null){
                listener.onActionDone(o);
            }
        }
    }

    /**
     * Called on the UI thread with the raw return value of the invoked method.
     */
    public interface ActionFinishedListener {
        public void onActionDone(Object posOjb);
    }
}
