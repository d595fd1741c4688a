// Stand-in for the popinfo push SDK's argument exception, which no registry here serves.
package jp.iridge.popinfo.sdk.exception;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
