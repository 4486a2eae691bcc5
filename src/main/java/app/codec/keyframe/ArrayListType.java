/*
 * Presents ArrayList, parameterized by the one element type given to the constructor, as a
 * ParameterizedType with no owner type; equals is not overridden, so equality is Object identity.
 */
package app.codec.keyframe;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ArrayListType implements ParameterizedType {
    public final Type elementType;

    public ArrayListType(Type elementType) {
        this.elementType = elementType;
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }

    @Override
    public final Type getOwnerType() {
        return null;
    }

    @Override
    public final Type getRawType() {
        return ArrayList.class;
    }

}
