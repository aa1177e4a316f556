/*
 * Converts between beans and field maps by reflection over public getters and setters, and stores
 * whole numbers as long and floats as double. Unlike Firestore, it skips public fields and
 * @Exclude and leaves nested beans unconverted. For a null @ServerTimestamp it stores the client's
 * current time, not the server's.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firestore's bean mapping: public getters and setters map to fields named by their
 * {@link PropertyName} or bean name; a {@link DocumentId} field receives the document id and is not
 * stored; a null {@link ServerTimestamp} field is stored as the write time.
 */
final class Mapper {
    private Mapper() {}

    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return map;
        }
        Class<?> type = bean.getClass();
        for (Method method : type.getMethods()) {
            String property = beanName(method, true);
            if (property == null || isDocumentId(type, property)) {
                continue;
            }
            try {
                Object value = method.invoke(bean);
                if (value == null && hasFieldAnnotation(type, property, ServerTimestamp.class)) {
                    value = new Date();
                }
                map.put(fieldName(method, property), normalize(value));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + type.getName() + "." + method.getName(), e);
            }
        }
        return map;
    }

    static <T> T toObject(String id, Map<String, Object> data, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String property = beanName(method, false);
                if (property == null) {
                    continue;
                }
                String name = fieldName(method, property);
                if (data.containsKey(name)) {
                    method.invoke(bean, convert(data.get(name), method.getParameterTypes()[0]));
                }
            }
            for (Field field : type.getDeclaredFields()) {
                // Only fields receive the id here, where Firestore also accepts @DocumentId on a
                // getter or setter.
                if (field.isAnnotationPresent(DocumentId.class)) {
                    field.setAccessible(true);
                    field.set(bean, id);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> target) {
        if (value instanceof Number) {
            Number number = (Number) value;
            // The value is narrowed silently, where Firestore rejects a long too large for an int.
            if (target == int.class || target == Integer.class) return number.intValue();
            if (target == long.class || target == Long.class) return number.longValue();
            if (target == double.class || target == Double.class) return number.doubleValue();
            if (target == float.class || target == Float.class) return number.floatValue();
        }
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        return value;
    }

    /** The bean property of a getter (or setter), or null when the method is neither. */
    private static String beanName(Method method, boolean getter) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        int params = method.getParameterCount();
        String stem;
        if (getter && params == 0 && method.getReturnType() != void.class) {
            stem = name.startsWith("get") ? name.substring(3)
                    : name.startsWith("is") && method.getReturnType() == boolean.class ? name.substring(2) : null;
        } else if (!getter && params == 1 && name.startsWith("set")) {
            stem = name.substring(3);
        } else {
            stem = null;
        }
        if (stem == null || stem.isEmpty() || !Character.isUpperCase(stem.charAt(0))) {
            return null;
        }
        return Character.toLowerCase(stem.charAt(0)) + stem.substring(1);
    }

    private static String fieldName(Method method, String beanName) {
        PropertyName annotation = method.getAnnotation(PropertyName.class);
        return annotation != null ? annotation.value() : beanName;
    }

    private static boolean isDocumentId(Class<?> type, String beanName) {
        return hasFieldAnnotation(type, beanName, DocumentId.class);
    }

    private static boolean hasFieldAnnotation(Class<?> type, String beanName, Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation) && field.getName().equals(beanName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
