/*
 * The gym server's answer on a login topic (classroom login, bind or unbind of a JoiiFit user):
 * whether it succeeded and, when not, its error code (1: the seat is taken).
 */
package com.peltevo.gymsystem.pojo;

public class LoginResultMessage {
    private boolean result;
    private int errorCode;

    public boolean getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
