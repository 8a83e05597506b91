package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new Application; the SDKs' singletons would keep the last one.
 * This drops them, so that each test starts as a fresh process would.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                // Clears only static fields of the class's own type; such a field must not be
                // final, or set throws.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
