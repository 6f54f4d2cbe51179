/*
 * Turns an object graph into JSON text by reflection. toJson writes strings quoted and escaped,
 * other java.lang values by toString(), and a bean as an object built from its public no-argument
 * getters. mapObjToJsonStr writes the comma-separated members of a map, nesting maps, lists and
 * sets and calling back into toJson for every other value. The two methods recurse into each
 * other, so nested beans and collections are written depth first.
 */
package com.cyvoria.sdk.d9core.json;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonWriter {
    public JsonWriter() {
    }

    /**
     * 将对象转换为JSON字符串
     */
    public String toJson(Object obj) throws Exception {
        // A null top-level value, list element or map value is written as the JSON literal null.
        if (obj == null) {
            return "null";
        }

        String objType = obj.getClass().getName();
        if (obj instanceof String) {
            StringBuilder json = new StringBuilder("\"");
            // Quotes and backslashes take a backslash; control characters become unicode escapes.
            for (char c : obj.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    json.append('\\').append(c);
                } else if (c < 0x20) {
                    json.append(String.format("\\u%04x", (int) c));
                } else {
                    json.append(c);
                }
            }
            json.append('"');
            return json.toString();
        }
        // Other java.lang values are written by toString(), so Integer 5 gives 5 and Boolean true
        // gives true.
        if (objType.startsWith("java.lang.")) {
            return obj.toString();
        }
        // A map, list or set inside a list is written as mapObjToJsonStr writes a property's value.
        if (obj instanceof Map || obj instanceof List || obj instanceof Set) {
            String property = mapObjToJsonStr(Collections.singletonMap("", obj));
            // The wrapper key "" is written with no colon inside, so cutting after the first colon
            // leaves just the value: a list of 1 and 2 gives "":[1,2] and then [1,2].
            return property.substring(property.indexOf(':') + 1);
        }
        Class clazz = obj.getClass();
        // Property order in the output follows this HashMap's iteration, not the order of the
        // getters.
        Map objMap = new HashMap();
        for (Method m : clazz.getMethods()) {
            String mn = m.getName();
            if (!(mn.startsWith("get") || mn.startsWith("is"))) {
                continue;
            }
            int mdfs = m.getModifiers();
            // Modifiers must be exactly public, which also drops Object.getClass() because it is
            // public and final, so no class property is written.
            if (mdfs != Modifier.PUBLIC) {
                continue;
            }
            // 仅处理无参数的方法
            Class[] argClazzs = m.getParameterTypes();
            if (!(argClazzs == null || argClazzs.length == 0)) {
                continue;
            }
            int offset = 3;
            if (mn.startsWith("is")) {
                offset = 2;
            }
            char firstChar = mn.charAt(offset);// getProp
            // getUserName gives the key userName, and isActive, with offset 2, gives active.
            char firstCharLower = (char) (firstChar + 32);
            StringBuffer jsonKeyBuf = new StringBuffer();
            jsonKeyBuf.append(firstCharLower);
            jsonKeyBuf.append(mn.substring(offset + 1));
            String jsonKey = jsonKeyBuf.toString();
            Object jsonVal = m.invoke(obj);
            // Properties whose getter returns null are left out rather than written as null.
            if (jsonVal != null) {
                objMap.put(jsonKey, jsonVal);
            }
        }
        // mapObjToJsonStr returns members without braces, so they are added here; a bean with no
        // non-null properties gives {}.
        return String.format("{%s}", mapObjToJsonStr(objMap));
    }

    /**
     * Writes only the members as key:value pairs separated by commas, and callers add the
     * enclosing braces; an empty map gives an empty string.
     */
    String mapObjToJsonStr(Map objMap) throws Exception {
        StringBuffer jsonContent = new StringBuffer();
        boolean isFirst = true;
        Iterator iterKey = objMap.keySet().iterator();
        while (iterKey.hasNext()) {
            Object jsonKeyObj = iterKey.next();
            // Keys are written with toString(), escaped as JSON strings.
            String jsonKey = toJson(jsonKeyObj.toString());
            Object jsonValObj = objMap.get(jsonKeyObj);
            if (isFirst) {
                isFirst = false;
            } else {
                jsonContent.append(",");
            }
            // Nested maps are written inline in braces, and lists and sets as arrays whose
            // elements each go through toJson, so an empty list gives [].
            if (jsonValObj instanceof Map) {
                Map jsonValMap = (Map) jsonValObj;
                jsonContent.append(String.format("%s:{%s}", jsonKey,
                        mapObjToJsonStr(jsonValMap)));
            } else if (jsonValObj instanceof List) {
                boolean isObjListFirst = true;
                List objList = (List) jsonValObj;
                jsonContent.append(String.format("%s:[", jsonKey));
                for (Object jsonObj : objList) {
                    if (isObjListFirst) {
                        isObjListFirst = false;
                    } else {
                        jsonContent.append(",");
                    }
                    jsonContent.append(toJson(jsonObj));
                }
                jsonContent.append("]");
            } else if (jsonValObj instanceof Set) {
                boolean isObjListFirst = true;
                Set objList = (Set) jsonValObj;
                jsonContent.append(String.format("%s:[", jsonKey));
                for (Object jsonObj : objList) {
                    if (isObjListFirst) {
                        isObjListFirst = false;
                    } else {
                        jsonContent.append(",");
                    }
                    jsonContent.append(toJson(jsonObj));
                }
                jsonContent.append("]");
            } else {
                // Everything else, including null, goes through toJson, which handles strings,
                // java.lang values and beans.
                jsonContent.append(String.format("%s:%s", jsonKey, toJson(jsonValObj)));
            }

        }

        return jsonContent.toString();
    }

}
