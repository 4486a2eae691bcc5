/*
 * Routes a requested native crash kind to the matching CrashJniBridge call through a single enum
 * instance, so callers pick a NativeCrashType constant and call crash on INSTANCE.
 */
package com.wellevia.android.library.crashsdk.nativecrash;

import com.wellevia.android.library.crashsdk.jni.CrashJniBridge;

public enum NativeCrashExample {

    /**
     * The only constant; the enum form gives one shared instance with no constructor or lazy
     * setup.
     */
    INSTANCE;

    public void crash(NativeCrashType type) {
        // Every current NativeCrashType constant has a case, so default only catches constants
        // added later without one; a null type throws NullPointerException at this switch.
        switch (type) {
            // 语法错误
            case GRAMMAR_CRASH:
                // Each case makes exactly one bridge call and then breaks, so no case falls
                // through into the next.
                CrashJniBridge.grammarCrash();
                break;
            // 溢出错误
            case OVER_FLOW_ERROR:
                CrashJniBridge.overFlowError();
                break;
            // 类型错误
            case BAD_TYPE_ID:
                CrashJniBridge.badTypeId();
                break;
            // 非法参数异常
            case INVALID_ARGUMENT:
                CrashJniBridge.invalidArgument();
                break;
            // 错误转型
            case BAD_CAST:
                CrashJniBridge.badCast();
                break;
            // 内存分配异常
            case BAD_ALLOC:
                CrashJniBridge.badAlloc();
                break;
            // 内存不足異常
            case OUT_OF_MEMORY:
                CrashJniBridge.outOfMemory();
                break;
            // 越界异常
            case OUT_OF_RANGE:
                CrashJniBridge.outOfRange();
                break;
            // 长度错误
            case LENGTH_ERROR:
                CrashJniBridge.lengthError();
                break;
            // 运行时异常
            case RUNTIME_ERROR:
                CrashJniBridge.runtimeError();
                break;
            // 除数为零
            case DIVIDE_ZERO:
                CrashJniBridge.divideZero();
                break;
            // 堆溢出
            case HEAP_OVER_FLOW:
                CrashJniBridge.heapOverFlow();
                break;
            // 栈溢出
            case STACK_OVER_FLOW:
                CrashJniBridge.stackOverFlow();
                break;
            default:
                break;
        }
    }

    /**
     * Each constant stores a string equal to its own constant name, and getName returns it.
     */
    public enum NativeCrashType {
        GRAMMAR_CRASH("GRAMMAR_CRASH"),
        OVER_FLOW_ERROR("OVER_FLOW_ERROR"),
        BAD_TYPE_ID("BAD_TYPE_ID"),
        INVALID_ARGUMENT("INVALID_ARGUMENT"),
        BAD_CAST("BAD_CAST"),
        BAD_ALLOC("BAD_ALLOC"),
        OUT_OF_MEMORY("OUT_OF_MEMORY"),
        OUT_OF_RANGE("OUT_OF_RANGE"),
        LENGTH_ERROR("LENGTH_ERROR"),
        RUNTIME_ERROR("RUNTIME_ERROR"),
        DIVIDE_ZERO("DIVIDE_ZERO"),
        HEAP_OVER_FLOW("HEAP_OVER_FLOW"),
        STACK_OVER_FLOW("STACK_OVER_FLOW");

        private final String name;

        NativeCrashType(String name) {
            this.name = name;
        }

        /**
         * Gives the same text as the built-in name(), e.g. DIVIDE_ZERO returns "DIVIDE_ZERO".
         */
        public String getName() {
            return name;
        }
    }
}
