package game.helper;

/** Slot for the SDK's inner helper on CloudGameService; nothing in this build fills it. */
public final class InnerHelper {
}
