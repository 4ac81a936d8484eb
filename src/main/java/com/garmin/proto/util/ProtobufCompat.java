/*
 * Gives one static call that returns a protobuf message's toString text.
 */
package com.garmin.proto.util;

import repack.com.google.protobuf.MessageLite;

public class ProtobufCompat
{
    public static String toString(MessageLite msg)
    {
        return msg.toString();
    }
}
