package app.plugin.callbacks;

/**
 * Yes-or-no predicate; implementations decide when isSatisfied returns true.
 */
public interface ConditionCheck {
    boolean isSatisfied();
}
