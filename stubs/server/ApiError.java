/*
 * Stand-in for the app's server (see StubServer): a refusal that the envelope carries as its
 * errorCode, named as in com.peltevo.healthcenter.exception.ErrorCode.
 */
package server;

public class ApiError extends RuntimeException {
    public final String errorCode;

    public ApiError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
