// Stand-in for the voice engine's (GME) speech-to-text language codes behind com.wellevia.voicesdk.
package com.wellevia.voicesdk;

public class LanguageType {
    public static final String CHINESE_SIMPLE = "cmn-Hans-CN";
    public static final String ENGLISH = "en-US";
}
