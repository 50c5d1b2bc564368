package io.branch.referral;

/**
 * Stand-in for the deep-link service's SDK, which no registry serves: the error a session start or
 * link request reports, a message and a code.
 */
public class BranchError {
    private final String message;
    private final int errorCode;

    public BranchError(String message, int errorCode) {
        // The message is kept as given, while Branch's adds a text for the code.
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
