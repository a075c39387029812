/*
 * An empty subclass of the push SDK's PushService.
 */
package com.ellara.light.getui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
