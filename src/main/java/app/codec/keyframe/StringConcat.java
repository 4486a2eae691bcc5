/*
 * Joins two strings with +; a null argument becomes the text null.
 */
package app.codec.keyframe;

public abstract class StringConcat {
    public static String concat(String a, String b) {
        return a + b;
    }

}
