/*
 * Builds Java bean objects from JSON text by reflection. fromJson parses the root object and hands
 * it to jsonValToObj, which converts scalars by type name. For a bean it creates an instance and
 * calls each matching public setter with the JSON value under the key derived from the setter
 * name. Collection setters are filled through initList and initMap, which send each element back
 * through jsonValToObj with the element type that getSubType takes from the setter's generic
 * signature. Recursion follows the bean graph, so nested beans and collections of beans are built
 * depth first.
 */
package com.cyvoria.sdk.d9core.json;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonReader {

    /**
     * The text must hold a JSON object or the JSONObject constructor throws; the result is then
     * built for clazz's name exactly as a nested value would be.
     */
    public Object fromJson(String jsonContent, Class clazz) throws Exception {
        JSONObject rootObj = new JSONObject(jsonContent);
        return jsonValToObj(rootObj, clazz.getName());
    }

    /**
     * A plain class yields its binary name, such as java.lang.String; any other Type, such as a
     * parameterized or wildcard type, yields its toString() form.
     */
    String _getTypeName(Type type) {
        if (type instanceof Class) {
            return ((Class) type).getName();
        } else {
            return type.toString();
        }
    }

    /**
     * 将JSON值转换为指定类型的对象
     */
    Object jsonValToObj(Object jsonValObj, String finalTypeName) throws Exception {
        if (jsonValObj == null) {
            return null;
        }

        // Names are compared lower-cased, so both int and java.lang.Integer reach the first
        // branch.
        String typeNameLower = finalTypeName.toLowerCase();
        String jsonValObjAsString = jsonValObj.toString();
        Object finalObj;
        // Scalars match their primitive or java.lang type name exactly, so a bean such as Point
        // is not taken for "int". JSON null arrives as a value whose text is "null" and becomes
        // Java null, except for strings, which keep the text "null".
        if (typeNameLower.equals("int") || typeNameLower.equals("java.lang.integer")) {
            // Numbers are parsed from the value's text, so JSON 3 gives 3 for an int, while 3.5
            // makes Integer.valueOf throw NumberFormatException.
            if (jsonValObjAsString.equalsIgnoreCase("null"))
                finalObj = null;
            else
                finalObj = Integer.valueOf(jsonValObjAsString);
        } else if (typeNameLower.equals("long") || typeNameLower.equals("java.lang.long")) {
            if (jsonValObjAsString.equalsIgnoreCase("null"))
                finalObj = null;
            else
                finalObj = Long.valueOf(jsonValObjAsString);
        } else if (typeNameLower.equals("float") || typeNameLower.equals("java.lang.float")) {
            if (jsonValObjAsString.equalsIgnoreCase("null"))
                finalObj = null;
            else
                finalObj = Float.valueOf(jsonValObjAsString);
        } else if (typeNameLower.equals("double") || typeNameLower.equals("java.lang.double")) {
            if (jsonValObjAsString.equalsIgnoreCase("null"))
                finalObj = null;
            else
                finalObj = Double.valueOf(jsonValObjAsString);
        } else if (typeNameLower.equals("java.lang.string")) {
            // Any JSON value is accepted for a string: a number 42 gives the text 42 and an object
            // gives its JSON text.
            finalObj = jsonValObjAsString;
        } else if (typeNameLower.equals("boolean") || typeNameLower.equals("java.lang.boolean")) {
            // Boolean.valueOf yields true only for the text true in any case; anything else, such
            // as 1 or yes, yields false.
            if (jsonValObjAsString.equalsIgnoreCase("null"))
                finalObj = null;
            else
                finalObj = Boolean.valueOf(jsonValObjAsString);
        } else {
            // Only the java.lang types handled above are supported; others, such as
            // java.lang.Short or java.lang.Object, throw here.
            if (typeNameLower.startsWith("java.lang.")) {
                throw new IllegalArgumentException("!!!Unsupported java type: " + finalTypeName);
            }

            // JSON null leaves a nested bean or collection unset, as it does a number.
            if (JSONObject.NULL.equals(jsonValObj)) {
                return null;
            }

            // A bean type must receive a JSON object; a number or string sent for it, or for a
            // primitive such as short that has no branch above, throws here.
            if (!(jsonValObj instanceof JSONObject)) {
                throw new IllegalArgumentException("!!!Unsupported object type: " + finalTypeName);
            }

            JSONObject jo = (JSONObject) jsonValObj;
            // The class is loaded by name and needs a public no-argument constructor, otherwise
            // newInstance throws.
            Class finalClazz = Class.forName(finalTypeName);
            finalObj = finalClazz.newInstance();

            // getMethods lists public methods, inherited ones included; a setter whose key is
            // absent from the JSON is not called, so its field keeps the constructor's value.
            for (Method m : finalClazz.getMethods()) {
                String mn = m.getName();
                if (!mn.startsWith("set")) {
                    continue;
                }
                // 只处理修饰符仅为public的方法
                int modifiers = m.getModifiers();
                // Only methods whose modifiers are exactly public pass, so a public final, static
                // or synchronized setter is skipped.
                if (modifiers != Modifier.PUBLIC) {
                    continue;
                }
                // 仅处理传入一个参数的方法
                Class retType = m.getReturnType();
                Type[] argClazzs = m.getGenericParameterTypes();
                // A setter must return void and take one argument; a setter that returns the bean
                // is ignored.
                if ((retType.equals(Void.class) || retType.equals(void.class))
                        && argClazzs.length == 1) {
                    Type valType = argClazzs[0];
                    String valTypeName;
                    if (valType instanceof Class) {
                        valTypeName = ((Class) valType).getName();
                    } else if (valType instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) valType;
                        // 参数化类型全名（含参数）
                        StringBuffer desc = new StringBuffer();
                        boolean isFirstArg = true;
                        desc.append("<");
                        // 取出所有参数类型
                        for (Type typeArg : pt.getActualTypeArguments()) {
                            if (isFirstArg) {
                                isFirstArg = false;
                            } else {
                                desc.append(", ");
                            }
                            desc.append(_getTypeName(typeArg));
                        }
                        desc.append(">");
                        // 参数化类名称（无参数）
                        valTypeName = _getTypeName(pt.getRawType());
                        valTypeName += desc.toString();
                    } else {
                        valTypeName = valType.toString();
                    }
                    String subTypeName = getSubType(valTypeName);
                    char firstChar = mn.charAt(3);// "setProp"
                    // For an uppercase letter A–Z (65–90), adding 32 gives its lowercase form, so
                    // setUserName maps to the JSON key userName.
                    char firstCharLower = (char) (firstChar + 32);// lower case a~z=>97~122 A~Z=>65~90
                    StringBuffer jsonKeyBuf = new StringBuffer();
                    jsonKeyBuf.append(firstCharLower);
                    jsonKeyBuf.append(mn.substring(4));
                    String jsonKey = jsonKeyBuf.toString();
                    if (jo.has(jsonKey)) {
                        Object jsonVal = jo.get(jsonKey);

                        // Collection types are checked before scalar conversion, by the raw
                        // java.util type without its type arguments; a JSON null goes on to
                        // jsonValToObj, which leaves it unset. The value must be a JSON object
                        // for maps and a JSON array for lists, otherwise getJSONObject or
                        // getJSONArray throws. The setter then gets a fresh HashMap, Hashtable,
                        // ArrayList or Vector, even when empty.
                        String valTypeNameLower = valTypeName.startsWith("java.util.") && !jo.isNull(jsonKey)
                                ? valTypeName.replaceFirst("<.*", "").toLowerCase() : "";
                        // On the lower-cased raw name, java.util.Map and java.util.HashMap match
                        // map, java.util.Hashtable matches hashtable, java.util.List and
                        // java.util.ArrayList match list, and java.util.Vector matches vector,
                        // tested in that order.
                        if (valTypeNameLower.contains("map")) {
                            Map map = new HashMap();
                            initMap(map, jo.getJSONObject(jsonKey), subTypeName);
                            m.invoke(finalObj, new Object[]{map});
                            continue;
                        } else if (valTypeNameLower.contains("hashtable")) {
                            Map map = new Hashtable();
                            initMap(map, jo.getJSONObject(jsonKey), subTypeName);
                            m.invoke(finalObj, new Object[]{map});
                            continue;
                        } else if (valTypeNameLower.contains("list")) {
                            List list = new ArrayList();
                            initList(list, jo.getJSONArray(jsonKey), subTypeName);
                            m.invoke(finalObj, new Object[]{list});
                            continue;
                        } else if (valTypeNameLower.contains("vector")) {
                            List list = new Vector();
                            initList(list, jo.getJSONArray(jsonKey), subTypeName);
                            m.invoke(finalObj, new Object[]{list});
                            continue;
                        }

                        Object obj = jsonValToObj(jsonVal, valTypeName);
                        // A null result from JSON null leaves the setter uncalled, so a primitive
                        // setter is never invoked with null and the field keeps its default.
                        if (obj != null) {
                            m.invoke(finalObj, new Object[]{obj});
                        }
                    }
                }
            }
        }
        return finalObj;
    }

    /**
     * Elements are converted in index order with eleTypeName and appended, so a JSON null in the
     * array becomes a null entry for numeric, boolean or bean element types.
     */
    void initList(@SuppressWarnings("rawtypes") List list, JSONArray ja, String eleTypeName) throws Exception {
        for (int i = 0; i < ja.length(); ++i) {
            Object obj = jsonValToObj(ja.get(i), eleTypeName);
            list.add(obj);
        }
    }

    /**
     * Each key stays a string and each value is converted with the map's value type; entries are
     * added in the order jo.keys() returns them.
     */
    void initMap(@SuppressWarnings("rawtypes") Map map, JSONObject jo, String valTypeName) throws Exception {
        Iterator iterKey = jo.keys();
        while (iterKey.hasNext()) {
            String key = iterKey.next().toString();
            Object val = jo.get(key);
            // 设置子对象
            map.put(key, jsonValToObj(val, valTypeName));
        }
    }

    /**
     * 获取泛型类型信息
     */
    String getSubType(String type) {
        // Takes the text between the first < and the next >, and with several arguments returns
        // the last one trimmed: java.util.Map<java.lang.String, java.lang.Integer> gives
        // java.lang.Integer, java.util.List<java.lang.Long> gives java.lang.Long, and a name
        // without < gives null.
        int openIndex = type.indexOf("<");
        if (openIndex != -1) {
            int closeIndex = type.indexOf(">", openIndex + 1);
            if (closeIndex != -1) {

                String s = type.substring(openIndex + 1, closeIndex);
                if (!s.contains(",")) {
                    return s;
                }
                s = s.substring(s.lastIndexOf(",") + 1).trim();
                return s;
            }
        }
        return null;
    }
}
