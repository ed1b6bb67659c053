/*
 * Gson's ReflectionHelper: how a constructor is named in error messages.
 */
package access;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;

public final class AccessDescriber {
    private AccessDescriber() {
    }

    public static String describe(Constructor<?> constructor) {
        return ReflectionHelper.constructorToString(constructor);
    }
}
