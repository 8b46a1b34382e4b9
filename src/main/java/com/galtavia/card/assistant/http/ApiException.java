/*
 * Runtime error carrying a server result code and message; RequestSubscriber branches on getCode.
 */
package com.galtavia.card.assistant.http;

public class ApiException extends RuntimeException {

    private int code;
    private String message;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

}
