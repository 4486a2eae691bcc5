/*
 * Integer division by zero throws ArithmeticException at run time, so nothing is printed.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.undeclared;

/**
 * 模拟触发未申明异常的异常的类
 */

public class DivideByZeroAction implements ThrowingAction {

    @Override
    public void execute() {
        System.out.println(6 / 0);
    }
}
