/*
 * An exception that carries a numeric error code plus a message, which getMessage returns in place
 * of the one given to Exception.
 */
package com.zalvotia.box.api;

/**
 * A failed request: the HTTP or server code and its message.
 */
public class HttpException extends Exception {

    /**
     * Zero until setErrorCode is called; the no-argument constructor leaves the code at zero and
     * the message at null.
     */
    private int errorCode;
    private String errorMsg;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
        this.errorMsg = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns errorMsg, so a later setErrorMsg changes what getMessage reports.
     */
    @Override
    public String getMessage() {
        return errorMsg;
    }
}
