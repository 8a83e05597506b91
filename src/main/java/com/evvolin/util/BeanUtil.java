package com.evvolin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Prints an object's own fields by reflection, for logs.
 */
public class BeanUtil {

    public BeanUtil() {
    }

    public static String toString(Object bean) {
        if (bean == null) {
            return "null";
        }
        // The text looks like "Meta{title=x, count=2}": the simple class name, then name=value
        // pairs.
        StringBuilder text = new StringBuilder(bean.getClass().getSimpleName()).append('{');
        String separator = "";
        // Only the fields declared on the bean's own class are listed; inherited ones are not.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                text.append(separator).append(field.getName()).append('=').append(field.get(bean));
                // The separator is set only after a field prints, so a skipped field leaves no
                // stray ", ".
                separator = ", ";
            } catch (Exception e) {
                // a field that can't be read is left out
            }
        }
        return text.append('}').toString();
    }
}
