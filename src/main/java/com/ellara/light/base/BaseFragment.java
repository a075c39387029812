/*
 * Gives fragments a shared Handler whose messages pass through onHandleMessage to the overridable
 * handleMessage hook, and drops Glide's in-memory image cache when the system reports low memory.
 */
package com.ellara.light.base;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ellara.light.publicutils.AppUiHelper;

public abstract class BaseFragment extends Fragment {


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        };
    };

    protected void onHandleMessage(Message msg) {
        handleMessage(msg);
    }

    protected void handleMessage(Message msg) {
    }


    public Handler getDefaultHandler() {
        return handler;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Glide.get(getActivity()).clearMemory();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
