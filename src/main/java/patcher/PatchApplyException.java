package patcher;

/** A patch could not be merged with its base file. */
public class PatchApplyException extends Exception {
    public PatchApplyException(String message) {
        super(message);
    }

    public PatchApplyException(String message, Throwable cause) {
        super(message, cause);
    }
}
