// Stand-in for the voice engine's (GME) error codes behind com.wellevia.voicesdk.
package com.wellevia.voicesdk;

public class WPRTCErrorCode {
    public static final int Success = 0;
    public static final int NotInit = 7015;
    public static final int InvalidParam = 1004;
    public static final int Fail = 1;
}
