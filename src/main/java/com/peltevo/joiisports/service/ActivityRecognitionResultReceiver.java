/*
 * Defines a ResultReceiver whose callback ignores every result code and bundle; its protected
 * constructor passes a null Handler to the superclass.
 */
package com.peltevo.joiisports.service;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * 接收运动识别的结果
 */
public class ActivityRecognitionResultReceiver extends ResultReceiver
{
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {

    }

    protected ActivityRecognitionResultReceiver()
    {
        super(null);
    }
}
