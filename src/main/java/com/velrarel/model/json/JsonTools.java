/*
 * Builds model objects from org.json values by reflection. The object form creates an instance and
 * visits each non-static, non-final field of the class and its superclasses, looking up a JSON key
 * for each. toFieldValue converts the found value to the field's type and calls back into the two
 * parsing forms for nested objects and typed lists. A missing, null or unparsable value leaves its
 * field at the default; any other exception makes the whole object null.
 */
package com.velrarel.model.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字段名（或 @RestProperty 的名字）把 JSON 解析为模型；String 字段接收嵌套对象或数组的 JSON 文本
 */
public class JsonTools {

    public static Object jsonParseCollection(JSONObject json, Class<?> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the exception below returns
            // null.
            Object bean = cls.newInstance();
            // Walking superclasses up to Object also fills fields declared in a base class such as
            // BaseModel.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    RestProperty property = field.getAnnotation(RestProperty.class);
                    String name = property != null ? property.name() : field.getName();
                    // Missing keys and explicit JSON null are both skipped, so the field keeps its
                    // default.
                    if (!json.has(name) || json.isNull(name)) {
                        continue;
                    }
                    Object value = toFieldValue(json.get(name), field.getType(), field.getGenericType());
                    // A null here means conversion failed, for example "abc" for an int field, so
                    // the default stays.
                    if (value != null) {
                        // Needed because model fields are private.
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Elements that convert to null are left out, so the list can be shorter than the array: [1,
     * "x", 3] read as Integer gives [1, 3].
     */
    public static ArrayList jsonParseCollection(JSONArray array, Class<?> cls) {
        ArrayList<Object> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = toFieldValue(array.opt(i), cls, cls);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static Object toFieldValue(Object value, Class<?> type, Type genericType) {
        // For String fields this is the value's text, so a JSON number 12 becomes "12".
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                // A numeric string goes through double and is truncated: "3.7" becomes 3.7 and
                // then 3, the same as intValue on the number 3.7.
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(text);
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(text);
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(text);
            } else if (type == boolean.class || type == Boolean.class) {
                // Only "true" in any case or exactly "1" count as true; "0", "yes" or 2 give
                // false.
                return "true".equalsIgnoreCase(text) || "1".equals(text);
            } else if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
                // The element type comes from the field's generic parameter. A raw List, or a
                // parameter that is not a plain class such as a nested List, falls back to String,
                // so each element becomes its text.
                Type item = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : String.class;
                return jsonParseCollection((JSONArray) value, item instanceof Class ? (Class<?>) item : String.class);
            } else if (value instanceof JSONObject) {
                return jsonParseCollection((JSONObject) value, type);
            }
        } catch (NumberFormatException e) {
            // Only numeric parse failures are caught here; other exceptions reach the object
            // form's handler.
            return null;
        }
        return null;
    }
}
