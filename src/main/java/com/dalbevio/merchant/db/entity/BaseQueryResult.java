/*
 * Fills a subclass's fields from the current row of a Cursor by reflection. fromCursor walks the
 * fields declared on the runtime class and reads each field that carries a Column annotation,
 * using the Cursor getter that matches the annotation's type code. It then passes the value to the
 * public setter that getSetterMethodForField finds by building a JavaBean-style name from the
 * field name. The cursor must already be on a row, since fromCursor never moves it.
 */
package com.dalbevio.merchant.db.entity;

import android.database.Cursor;

import com.dalbevio.merchant.db.table.BaseColumn;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BaseQueryResult  {
	/**
	 * Type codes for Column.type(). Only the double, float, long, integer and string codes lead to
	 * a value being read; blob, short and null leave the field untouched.
	 */
	protected static final int TYPE_NULL = 0;
	protected static final int TYPE_INTEGER = 1;
	protected static final int TYPE_FLOAT = 2;
	protected static final int TYPE_STRING = 3;
	protected static final int TYPE_BLOB = 4;
	protected static final int TYPE_LONG = 5;
	protected static final int TYPE_SHORT = 6;
	protected static final int TYPE_DOUBLE = 7;
	
	public void fromCursor(Cursor c, BaseColumn table) {
		Class<?> clazz = this.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			Column col = field.getAnnotation(Column.class);
			
			try {
				Method m = this.getSetterMethodForField(field);
				if (col == null) {
					// not the column, do nothing
					continue;
				}
				
				switch (col.type()) {
				case TYPE_BLOB:
					break;
				case TYPE_DOUBLE: {
						double val = c.getDouble(c.getColumnIndex(col.name()));
						m.invoke(this, val);
					}
					break;
				case TYPE_FLOAT: {
						float val = c.getFloat(c.getColumnIndex(col.name()));
						m.invoke(this, val);
					}
					break;
				case TYPE_LONG: {
						long val = c.getLong(c.getColumnIndex(col.name()));
						m.invoke(this, val);
					}
					break;
				case TYPE_INTEGER: {
						int val = c.getInt(c.getColumnIndex(col.name()));
						m.invoke(this, val);
					}
					break;
				case TYPE_STRING: {
						String val = c.getString(c.getColumnIndex(col.name()));
						m.invoke(this, val);
					}
					break;
				case TYPE_SHORT:
					break;
				case TYPE_NULL:
				default:
					break;
				}
				
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected Method getGetterMethodForField(Field field) throws NoSuchMethodException {
		String fName = field.getName();
		String methodName = null;
		String firstCharacter = null;
		if (field.getType().equals(boolean.class)) {
			//this is a little weird as that boolean's getter start with is
			methodName = "is";
			if (field.getName().startsWith("is")) {
				fName = fName.substring("is".length());
			}
		} else {
			methodName = "get";
		}
		
		// Example: a boolean field isOpen yields isOpen, an int field parentId yields getParentId,
		// and RegionInfo's field ID yields getID.
		firstCharacter = String.valueOf(fName.charAt(0));
		methodName += firstCharacter.toUpperCase(Locale.ENGLISH) + fName.substring(1);
		
		// getMethod searches only public methods, including inherited ones, so a missing or
		// non-public no-argument accessor throws NoSuchMethodException.
		return getClass().getMethod(methodName);
	}
	
	protected Method getSetterMethodForField(Field field) throws NoSuchMethodException {
		String fName = field.getName();
		String methodName = "set";
		String firstCharacter = null;
		// Only boolean fields lose a leading is, so boolean isOpen maps to setOpen while a String
		// field isbn keeps its name and maps to setIsbn; the setter must take exactly the field's
		// type.
		if (field.getType().equals(boolean.class) &&
				field.getName().startsWith("is")) {
				fName = fName.substring("is".length());
		}
		
		firstCharacter = String.valueOf(fName.charAt(0));
		methodName += firstCharacter.toUpperCase(Locale.ENGLISH) + fName.substring(1);
		
		return getClass().getMethod(methodName, field.getType());
	}
}
