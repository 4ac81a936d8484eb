// Stand-in for Baidu Push (not served): a push service is not rebuilt; starting it does nothing,
// so no channel is bound and no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
