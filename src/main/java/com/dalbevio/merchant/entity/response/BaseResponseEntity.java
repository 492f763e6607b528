/*
 * Fills response objects from a JSONObject by reflection. fromJSONObject walks the concrete
 * class's own declared fields and reads each one marked @JSONField from the value under its key.
 * ArrayList fields are built from JSON arrays, fields whose type extends this class are parsed
 * recursively from nested objects, and any other field is read through a JSONObject getter chosen
 * for its type. A reflection failure on one field is printed and parsing moves on to the next
 * field. Converting a response back to JSON always throws.
 */
package com.dalbevio.merchant.entity.response;

import com.dalbevio.merchant.entity.AbstractEntity;
import com.dalbevio.merchant.entity.IBaseEntity;
import com.dalbevio.merchant.entity.JSONField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseResponseEntity extends AbstractEntity {

    @Override
    public JSONObject toJSONObject() {
        // Responses only flow from JSON into objects, so every call ends in this exception.
        throw new RuntimeException("Response entity should NOT be convert to json object!!!");
    }

    @Override
    public void fromJSONObject(JSONObject src) {
        // A null source leaves every field as it was.
        if (src == null) {
            return;
        }

        // get the declared fields
        final Class<? extends BaseResponseEntity> clz = this.getClass();
        // getDeclaredFields returns only fields declared on the concrete class, so fields
        // inherited from a parent subclass are not filled here.
        Field[] fields = clz.getDeclaredFields();

        for (Field field : fields) {

            try {

                JSONField anno = field.getAnnotation(JSONField.class);

                if (anno != null) {
                    field.setAccessible(true);

                    String key = anno.key();

                    // if it is a list, it may be get from JSONArray
                    if (ArrayList.class.equals(field.getType())) {
                        // optJSONArray gives null when the key is missing or holds something other
                        // than an array; the field then keeps its current value.
                        JSONArray array = src.optJSONArray(key);

                        if (array == null) {
                            continue;
                        }

                        // The list is created through ArrayList(int) with the array length as its
                        // initial capacity, and it replaces any earlier list before elements are
                        // added.
                        Constructor<ArrayList<?>> arrayListCon = (Constructor<ArrayList<?>>) field.getType().getConstructor(int.class);
                        field.set(this, arrayListCon.newInstance(array.length()));

                        Class<? extends IBaseEntity> eleClz = null;

                        // the element class is parsed from the generic type's string form
                        Type type = field.getGenericType();

                        if (type != null) {
                            String patternStr = type.toString();
                            // For a field typed ArrayList<java.lang.String>, the generic type
                            // string is java.util.ArrayList<java.lang.String>, and the text
                            // between '<' and '>' gives java.lang.String for Class.forName.
                            patternStr = patternStr.substring(patternStr.indexOf('<') + 1, patternStr.indexOf('>'));
                            eleClz = (Class<? extends IBaseEntity>) Class.forName(patternStr);

                            // Response-entity elements are parsed one object per index.
                            // optJSONObject yields null for an element that is not an object, and
                            // the element's fromJSONObject returns at once on null, so an empty
                            // node still goes into the list.
                            if (BaseResponseEntity.class.isAssignableFrom(eleClz)) {
                                ArrayList<IBaseEntity> dataArray = (ArrayList<IBaseEntity>) field.get(this);

                                for (int i = 0; i < array.length(); ++i) {
                                    BaseResponseEntity node = (BaseResponseEntity) eleClz.newInstance();
                                    node.fromJSONObject(array.optJSONObject(i));
                                    dataArray.add(node);
                                }
                            } else { // the list maybe a list of basic element
                                ArrayList<Object> dataArray = (ArrayList<Object>) field.get(this);
                                // Other element classes are read by invoking a JSONArray getter
                                // chosen for that class with each index.
                                Method method = getCorespondingGetterOfJSONArray(eleClz);

                                for (int i = 0; i < array.length(); ++i) {
                                    dataArray.add(method.invoke(array, i));
                                }
                            }

                        }


                    } else if (BaseResponseEntity.class.isAssignableFrom(field.getType())) {
                        // A nested entity is created only when an object is present under the key;
                        // otherwise the field keeps its current value.
                        JSONObject json = src.optJSONObject(key);

                        if (json == null) {
                            continue;
                        }

                        BaseResponseEntity node = (BaseResponseEntity) field.getType().newInstance();

                        node.fromJSONObject(json);
                        field.set(this, node);

                    } else {
                        // Scalar fields take the result of the JSONObject getter chosen for the
                        // field type, called with the key.
                        Method method = getCorespondingGetterOfJSONObject(field.getType());
                        field.set(this, method.invoke(src, key));
                    }
                }
            } catch (NoSuchMethodException e) {
                // Each catch only prints the trace, so the loop continues, and the failing field
                // is left unset or only partly filled.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

}
