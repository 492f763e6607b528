/*
 * Gives entities a reflective copy to and from an Android Bundle, driven by the fields of the
 * runtime class that carry @JSONField. Each such field is read or written through a public
 * accessor found by name from the field's name and type. The Bundle put or get method is chosen
 * from the field's type. Only fields declared directly on the runtime class are visited, not
 * inherited ones. JSON conversion is left to subclasses, with two helpers that choose the
 * JSONObject or JSONArray opt method for a type.
 */
package com.dalbevio.merchant.entity;

import android.os.Bundle;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractEntity implements IBaseEntity {

	/**
	 * Primitive boolean fields use the is prefix and drop a leading is from the name, so active
	 * and isActive both map to isActive(). Any other type, Boolean included, gets get plus the
	 * capitalised name, so name maps to getName(). getMethod finds only public methods, so a
	 * non-public getter throws NoSuchMethodException.
	 */
	protected Method getGetterMethodForField(Field field) throws NoSuchMethodException {
		String prefix = "get";
		String name = field.getName();
		if (field.getType().equals(boolean.class)) {
			prefix = "is";
			if (field.getName().startsWith("is")) {
				name = name.substring("is".length());
			}
		}
		String first = String.valueOf(name.charAt(0));
		String methodName = prefix + first.toUpperCase(Locale.ENGLISH) + name.substring(1);
		return this.getClass().getMethod(methodName);
	}

	/**
	 * Uses the same naming as the getter, but with set and one parameter of the field's exact
	 * type. A boolean isActive maps to setActive(boolean), while a Boolean isOpen keeps the prefix
	 * and maps to setIsOpen(Boolean).
	 */
	protected Method getSetterMethodForField(Field field) throws NoSuchMethodException {
		String name = field.getName();
		if (field.getType().equals(boolean.class) && field.getName().startsWith("is")) {
			name = name.substring("is".length());
		}
		String first = String.valueOf(name.charAt(0));
		String methodName = "set" + first.toUpperCase(Locale.ENGLISH) + name.substring(1);
		return this.getClass().getMethod(methodName, field.getType());
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		Field[] fields = this.getClass().getDeclaredFields();
		// One failing field, such as one without a public getter, stops the whole loop. The catch
		// blocks only print the trace, and the partly filled bundle is returned.
		try {
			for (Field field : fields) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				if (jsonField != null) {
					Method getterMethod = getGetterMethodForField(field);
					Class<?> clz = field.getType();
					// Handle Array List firstly
					if (ArrayList.class.equals(clz)) {
						// Only a field declared exactly as ArrayList matches, not a subtype or a
						// List. Its elements are cast to Parcelable.
						@SuppressWarnings("unchecked")
						ArrayList<Parcelable> parcelables = (ArrayList<Parcelable>) getterMethod.invoke(this);
						bundle.putParcelableArrayList(field.getName(), parcelables);
					} else {
						Method putMethod = null;
						// Types are checked in this order, wrapper and primitive alike. A type
						// that matches none, such as short or char, is skipped without error.
						if (Boolean.class.isAssignableFrom(clz) || boolean.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putBoolean", String.class, boolean.class);
						} else if (Integer.class.isAssignableFrom(clz) || int.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putInt", String.class, int.class);
						} else if (Long.class.isAssignableFrom(clz) || long.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putLong", String.class, long.class);
						} else if (Float.class.isAssignableFrom(clz) || float.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putFloat", String.class, float.class);
						} else if (Double.class.isAssignableFrom(clz) || double.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putDouble", String.class, double.class);
						} else if (String.class.isAssignableFrom(clz)) {
							putMethod = Bundle.class.getMethod("putString", String.class, String.class);
						} else if (Parcelable.class.isAssignableFrom(clz)) {
							// Any Parcelable type is written here, but fromBundle reads back only
							// fields whose type is a ParcelableResponseEntity.
							putMethod = Bundle.class.getMethod("putParcelable", String.class, Parcelable.class);
						}
						if (putMethod != null) {
							putMethod.invoke(bundle, field.getName(), getterMethod.invoke(this));
						}
					}
				}
			}
			return bundle;
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// A null bundle leaves every field unchanged.
		if (bundle == null) {
			return;
		}
		Field[] fields = this.getClass().getDeclaredFields();
		try {
			for (Field field : fields) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				if (jsonField != null) {
					Class<?> clz = field.getType();
					// The setter is looked up before the type is checked. An annotated field
					// without a public setter therefore ends the loop, even when its type would
					// otherwise be skipped.
					Method applyMethod = getSetterMethodForField(field);
					Method getMethod = null;
					if (ArrayList.class.equals(clz)) {
						getMethod = Bundle.class.getMethod("getParcelableArrayList", String.class);
					} else if (Boolean.class.isAssignableFrom(clz) || boolean.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getBoolean", String.class);
					} else if (Integer.class.isAssignableFrom(clz) || int.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getInt", String.class);
					} else if (Long.class.isAssignableFrom(clz) || long.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getLong", String.class);
					} else if (Float.class.isAssignableFrom(clz) || float.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getFloat", String.class);
					} else if (Double.class.isAssignableFrom(clz) || double.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getDouble", String.class);
					} else if (String.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getString", String.class);
					} else if (ParcelableResponseEntity.class.isAssignableFrom(clz)) {
						getMethod = Bundle.class.getMethod("getParcelable", String.class);
					}
					if (getMethod != null) {
						// A key missing from the bundle gives the Bundle default, such as 0, false
						// or null, and that default is still passed to the setter.
						applyMethod.invoke(this, getMethod.invoke(bundle, field.getName()));
					}
				}
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps int, double, boolean, String and long, primitive or wrapper, to optInt, optDouble,
	 * optBoolean, optString or optLong taking a key. Any other type, such as float, falls back to
	 * plain opt(String), which returns the raw value.
	 */
	protected Method getCorespondingGetterOfJSONObject(Class<?> type) throws NoSuchMethodException {
		String methodName = "opt";
		if (type.equals(int.class) || type.equals(Integer.class)) {
			methodName += "Int";
		} else if (type.equals(double.class) || type.equals(Double.class)) {
			methodName += "Double";
		} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			methodName += "Boolean";
		} else if (type.equals(String.class)) {
			methodName += "String";
		} else if (type.equals(long.class) || type.equals(Long.class)) {
			methodName += "Long";
		}
		Method method = JSONObject.class.getDeclaredMethod(methodName, String.class);
		return method;
	}

	/**
	 * Uses the same mapping as the JSONObject helper, but for methods taking an int index, so a
	 * long type gives optLong(int).
	 */
	protected Method getCorespondingGetterOfJSONArray(Class<?> type) throws NoSuchMethodException {
		String methodName = "opt";
		if (type.equals(int.class) || type.equals(Integer.class)) {
			methodName += "Int";
		} else if (type.equals(double.class) || type.equals(Double.class)) {
			methodName += "Double";
		} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			methodName += "Boolean";
		} else if (type.equals(String.class)) {
			methodName += "String";
		} else if (type.equals(long.class) || type.equals(Long.class)) {
			methodName += "Long";
		}
		Method method = JSONArray.class.getDeclaredMethod(methodName, int.class);
		return method;
	}

	@Override
	public abstract void fromJSONObject(JSONObject jsonObject);

	@Override
	public abstract JSONObject toJSONObject();
}
