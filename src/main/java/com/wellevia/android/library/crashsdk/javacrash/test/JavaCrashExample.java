/*
 * Singleton entry point that triggers a chosen simulated crash on the caller's thread to exercise
 * the crash handlers. crash maps each JavaCrashType to a private method that builds the matching
 * CrashCase and calls its test. The thrown error then reaches the installed uncaught exception
 * handler unless the caller catches it.
 */
package com.wellevia.android.library.crashsdk.javacrash.test;

import com.wellevia.android.library.crashsdk.javacrash.test.npe.NullPointerCase;
import com.wellevia.android.library.crashsdk.javacrash.test.oom.OutOfMemoryCase;
import com.wellevia.android.library.crashsdk.javacrash.test.undeclared.UndeclaredThrowableCase;

/**
 * This enum class is used to test Java crash&error
 */
public enum JavaCrashExample {
    INSTANCE;

    /**
     * Each constant's stored name equals its constant name, so getName returns the same text as
     * name().
     */
    public enum JavaCrashType {
        /**
         * the crash case
         */
        INVOCATION_TARGET_EXCEPTION("INVOCATION_TARGET_EXCEPTION"),
        UNDECLARED_THROWABLE_EXCEPTION("UNDECLARED_THROWABLE_EXCEPTION"),
        NULL_POINTER_EXCEPTION("NULL_POINTER_EXCEPTION"),
        OUT_OF_MEMORY_EXCEPTION("OUT_OF_MEMORY_EXCEPTION");

        JavaCrashType(String name) {
            this.name = name;
        }

        private final String name;

        public String getName() {
            return name;
        }
    }

    private void invocationTargetException() {

    }


    /**
     * The proxy call wraps a division-by-zero ArithmeticException, surfacing as
     * UndeclaredThrowableException.
     */
    private void undeclaredThrowableException() {
        UndeclaredThrowableCase undeclaredClass = new UndeclaredThrowableCase();
        undeclaredClass.test();
    }


    private void nullPointerException() {
        NullPointerCase nullPointerClass = new NullPointerCase();
        nullPointerClass.test();
    }

    /**
     * Runs until the heap is exhausted, so the OutOfMemoryError may take a while to appear.
     */
    private void OOMException() {
        OutOfMemoryCase oomClass = new OutOfMemoryCase();
        oomClass.test();
    }

    /**
     * @param type specific java crash type
     *             test some case that will make a java crash in android system
     */
    public void crash(JavaCrashType type) {
        // Switching on a null type throws NullPointerException before any case runs.
        switch (type) {
            //test INVOCATION_TARGET_EXCEPTION
            case INVOCATION_TARGET_EXCEPTION:
                invocationTargetException();
                break;
            //test UNDECLARED_THROWABLE_EXCEPTION
            case UNDECLARED_THROWABLE_EXCEPTION:
                undeclaredThrowableException();
                break;
            case NULL_POINTER_EXCEPTION:
                nullPointerException();
                break;
            //test OUT OF MEMORY_EXCEPTION
            case OUT_OF_MEMORY_EXCEPTION:
                OOMException();
                break;
            default:
                break;
        }
    }
}
