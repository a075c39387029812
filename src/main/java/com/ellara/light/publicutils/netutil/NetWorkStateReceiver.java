/*
 * On every broadcast it receives, posts a NetStatResult carrying the current type name ("wifi",
 * "3g" or "none") through EventBusHelper.
 */
package com.ellara.light.publicutils.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellara.light.publicutils.NetworkUtils;

import app.result.NetStatResult;
import bus.EventBusHelper;

/**
 * 网络变化时发出当前的网络类型(阅读页状态栏显示)
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusHelper.post(NetStatResult.pullSuccess(NetworkUtils.getNetworkTypeName(context), "", ""));
    }
}
