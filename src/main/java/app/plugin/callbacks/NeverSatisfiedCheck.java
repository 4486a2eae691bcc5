package app.plugin.callbacks;

/**
 * A ConditionCheck whose isSatisfied always returns false.
 */
public final class NeverSatisfiedCheck implements ConditionCheck {

  @Override
  public final boolean isSatisfied() {
    return false;
  }
}
