/*
 * Handles broadcasts whose action is MjHcMessage by parsing their extras into a DoctorMessage. For
 * each new message it saves the message, sends the message type to the configured Handler as an
 * empty message, and passes that type to liveData.
 */
package com.peltevo.joiisports.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

public class EasyDoctorDataBroadcastReceiver extends BroadcastReceiver {
    public MutableLiveData<Integer> liveData = new MutableLiveData<>();
    private Handler handler;
    private DoctorMessage lastMessage;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("EasyDoctorDataReceiver", "onReceive");
        String action = intent.getAction();
        if (action.equals("MjHcMessage")) {
            Bundle extr = intent.getExtras();
            if (extr != null) {
                DoctorMessage msg = new DoctorMessage();
                try {
                    // Nothing is saved or sent until setHandler has been called. A message for
                    // which isSame(lastMessage) is true is dropped, so a repeated broadcast is
                    // handled only once.
                    if (msg.parse(extr) && handler != null && ! msg.isSame(lastMessage)) {
                        msg.save(context);
                        lastMessage = msg;
                        handler.sendEmptyMessage(msg.type);
                        liveData.setValue(msg.type);
                    }
                } catch (Exception e) {
                    Log.d("EasyDoctorDataReceiver", String.valueOf(e.getMessage()), e);
                }
            }
        }
    }
}
