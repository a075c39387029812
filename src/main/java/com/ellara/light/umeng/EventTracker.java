/*
 * Collects key/value parameters for one analytics event and reports them to MobclickAgent under
 * the given event id. put calls chain on the same tracker, then commit posts the report to the
 * activity's default handler, or commit2 runs it on the shared application thread pool with the
 * stored context. The runnable reads the map when it runs, not when it is queued. The two-argument
 * constructor leaves context null, so commit2 then reports nothing.
 */
package com.ellara.light.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.base.StepActivity;

import java.util.HashMap;

public class EventTracker {
    private StepActivity activity ;
    private Context context ;
    private String eventId ;
    /**
     * A HashMap, so the order of the logged pairs does not follow the order of put calls.
     */
    private   HashMap<String, String> eventParams  ;
    public EventTracker(StepActivity activity,Context context, String sessionId){
        eventParams= new HashMap<>();
        this.activity = activity;
        this.context = context;
        // The session id passed in becomes the event id reported to MobclickAgent.
        this.eventId = sessionId;
    }

    public EventTracker(StepActivity activity, String sessionId){
        eventParams= new HashMap<>();
        this.activity = activity;
        this.eventId = sessionId;
    }
    /**
     * Putting an existing key replaces its value; returns this so calls can chain.
     */
    public EventTracker put(String key,String value){
        eventParams.put(key,value);
        return this;
    }
    /**
     * Returns silently when there is no activity or no handler, and any exception is swallowed, so
     * a failed report never reaches the caller.
     */
    public void commit(){
        try {
            if(activity==null){
                return;
            }
            if(activity.getDefaultHandler()==null){
                return;
            }
            activity.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With no parameters the event is sent by id alone, without an empty map.
                    if (eventParams == null || eventParams.size() == 0) {
                        Log.d("EventBean", eventId + " keys = null ");
                        MobclickAgent.onEvent(activity, eventId);
                    } else {
                        MobclickAgent.onEvent(activity, eventId, eventParams);
                        StringBuilder builder = new StringBuilder();
                        for (String key : eventParams.keySet()) {
                            // Each pair appends text such as "  type : video , " to the debug log
                            // line.
                            builder.append("  " + key + " : " + eventParams.get(key) + " , ");
                        }
                        Log.d("EventBean", eventId + builder.toString());
                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * Runs the report off the calling thread through the application thread pool; it needs the
     * context set by the three-argument constructor.
     */
    public void commit2(){
        try {
            if(context ==null){
                return;
            }
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (eventParams == null || eventParams.size() == 0) {
                        Log.d("EventBean", eventId + " keys = null ");
                        MobclickAgent.onEvent(context, eventId);
                    } else {
                        MobclickAgent.onEvent(context, eventId, eventParams);
                        StringBuilder builder = new StringBuilder();
                        for (String key : eventParams.keySet()) {
                            builder.append("  " + key + " : " + eventParams.get(key) + " , ");
                        }
                        Log.d("EventBean", eventId + builder.toString());
                    }
                }
            });
        }catch (Exception e){}
    }
}
