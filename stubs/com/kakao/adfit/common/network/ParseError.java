/*
 * Stand-in for the Kakao AdFit SDK's internal request library (com.kakao.adfit.common.network,
 * not served): a response that could not be parsed.
 */
package com.kakao.adfit.common.network;

public class ParseError extends RequestError {

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
