/*
 * Wraps callbacks of zero to three arguments so they later run under the context id held by the
 * thread that wrapped them. Each wrap method reads ThreadContext.currentId at wrap time and
 * returns a lambda that calls ThreadContext.runWithId with that id. runWithId sets the id, runs
 * the delegate, and then clears the id even if the delegate throws.
 */
package com.brimemex.cloudgame.client_bridge.core;

/**
 * 包装不同类型的回调：包装时记录当前线程的 context id，
 * 回调执行时在该 id 下运行，执行完后再清除
 */
public final class ContextWrappers {

    // 在指定 context id 下运行 Runnable
    public static void runWithContext(int contextId, Runnable r) {
        ThreadContext.runWithId(contextId, r);
    }

    @FunctionalInterface
    public interface ValueConsumer<T> { void accept(T t); }

    /**
     * Raw parameter types let the context variants pass Object values through without casts.
     */
    public static void acceptValue(ValueConsumer consumer, Object t) {
        consumer.accept(t);
    }

    public static void acceptValueWithContext(int contextId, ValueConsumer consumer, Object t) {
        ThreadContext.runWithId(contextId, () -> acceptValue(consumer, t));
    }

    @FunctionalInterface
    public interface PairConsumer<T1, T2> { void accept(T1 t1, T2 t2); }

    public static void acceptPair(PairConsumer consumer, Object t1, Object t2) {
        consumer.accept(t1, t2);
    }

    public static void acceptPairWithContext(int contextId, PairConsumer consumer, Object t1, Object t2) {
        ThreadContext.runWithId(contextId, () -> acceptPair(consumer, t1, t2));
    }

    @FunctionalInterface
    public interface TripleConsumer<T1, T2, T3> { void accept(T1 t1, T2 t2, T3 t3); }

    public static void acceptTriple(TripleConsumer consumer, Object t1, Object t2, Object t3) {
        consumer.accept(t1, t2, t3);
    }

    public static void acceptTripleWithContext(int contextId, TripleConsumer consumer, Object t1, Object t2, Object t3) {
        ThreadContext.runWithId(contextId, () -> acceptTriple(consumer, t1, t2, t3));
    }

    @SuppressWarnings("unchecked")
    public static <T1, T2> PairConsumer<T1, T2> wrapPair(PairConsumer<T1, T2> delegate) {
        // The id is captured now, on the wrapping thread, not when the returned consumer runs; an
        // unset id is captured as -1 and set as -1 later.
        int contextId = ThreadContext.currentId();
        return (t1, t2) -> acceptPairWithContext(contextId, delegate, t1, t2);
    }

    @SuppressWarnings("unchecked")
    public static <T> ValueConsumer<T> wrapValue(ValueConsumer<T> delegate) {
        int contextId = ThreadContext.currentId();
        return (t) -> acceptValueWithContext(contextId, delegate, t);
    }

    @SuppressWarnings("unchecked")
    public static <T1, T2, T3> TripleConsumer<T1, T2, T3> wrapTriple(TripleConsumer<T1, T2, T3> delegate) {
        int contextId = ThreadContext.currentId();
        return (t1, t2, t3) -> acceptTripleWithContext(contextId, delegate, t1, t2, t3);
    }

    public static Runnable wrapRunnable(Runnable r) {
        int contextId = ThreadContext.currentId();
        // After the runnable finishes, the running thread has no id and reads -1, whatever id it
        // held before.
        return () -> runWithContext(contextId, r);
    }
}
