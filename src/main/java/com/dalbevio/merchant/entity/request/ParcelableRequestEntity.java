/*
 * Gives request entities Android Parcel support through reflection instead of per-class code.
 * writeToParcel and readFromParcel walk the fields declared directly on the runtime subclass and
 * handle only those marked with JSONField. For each such field they call its getter or setter,
 * found by the inherited getGetterMethodForField and getSetterMethodForField helpers. Values go
 * into the parcel one after another in field order, switched on the field's type; any type not
 * listed is skipped on both sides. Reading only lines up with writing when both sides see the same
 * class and the same field order. getCreator fetches the subclass's static CREATOR field.
 */
package com.dalbevio.merchant.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ParcelableRequestEntity extends BaseRequestEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getDeclaredField looks only at the runtime subclass, so a CREATOR declared on a superclass
     * is not found; any lookup or access failure is printed and null is returned.
     */
    public final Creator<? extends ParcelableRequestEntity> getCreator() {
        try {
            Class<? extends ParcelableRequestEntity> c = this.getClass();

            Field f = c.getDeclaredField("CREATOR");
            // Needed so a CREATOR field that is not public can still be read.
            f.setAccessible(true);
            // For a static field the object passed to get is ignored, so passing the Class works.
            return (Creator<? extends ParcelableRequestEntity>) f.get(c);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only after one of the exceptions above was caught and printed.
        return null;
    }

    /**
     * Must be given a parcel positioned at data written by writeToParcel of the same class,
     * because values carry no field names and are consumed strictly in order.
     */
    protected void readFromParcel(Parcel source) {
        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                // Fields without JSONField are neither written nor read, so they keep their
                // default values after unparcelling.
                if (!field.isAnnotationPresent(JSONField.class))
                    continue;

                Class<?> fieldClazz = field.getType();
                // Setter lookup and invocation failures are caught below per field and printed,
                // and the loop then moves on to the next field.
                Method setter = getSetterMethodForField(field);

                if (fieldClazz.equals(int.class) || fieldClazz.equals(Integer.class)) {
                    setter.invoke(this, source.readInt());
                } else if (fieldClazz.equals(long.class) || fieldClazz.equals(Long.class)) {
                    setter.invoke(this, source.readLong());
                } else if (fieldClazz.equals(double.class) || fieldClazz.equals(Double.class)) {
                    setter.invoke(this, source.readDouble());
                } else if (fieldClazz.equals(boolean.class) || fieldClazz.equals(Boolean.class)) {
                    // Booleans travel as ints: 1 gives true, and any other value gives false.
                    setter.invoke(this, source.readInt() == 1);
                } else if (fieldClazz.equals(String.class)) {
                    setter.invoke(this, source.readString());
                } else if (fieldClazz.equals(ArrayList.class)) {
                    // No class loader is passed here, unlike the Parcelable branch below.
                    setter.invoke(this, source.readArrayList(null));
                } else if (Parcelable.class.isAssignableFrom(fieldClazz)) {
                    // The field type's own class loader is used to find the class of the nested
                    // Parcelable being read.
                    setter.invoke(this, source.readParcelable(fieldClazz.getClassLoader()));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getDeclaredFields sees only fields declared in the subclass itself, so annotated fields
        // inherited from BaseRequestEntity are not written.
        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                if (!field.isAnnotationPresent(JSONField.class))
                    continue;

                Class<?> fieldClazz = field.getType();
                Method getter = getGetterMethodForField(field);

                if (fieldClazz.equals(int.class) || fieldClazz.equals(Integer.class)) {
                    dest.writeInt((Integer) getter.invoke(this));
                } else if (fieldClazz.equals(long.class) || fieldClazz.equals(Long.class)) {
                    dest.writeLong((Long) getter.invoke(this));
                } else if (fieldClazz.equals(double.class) || fieldClazz.equals(Double.class)) {
                    dest.writeDouble((Double) getter.invoke(this));
                } else if (fieldClazz.equals(boolean.class) || fieldClazz.equals(Boolean.class)) {
                    // true is written as 1 and false as 0, matching the read side's test for 1.
                    dest.writeInt(((Boolean) getter.invoke(this)) ? 1 : 0);
                } else if (fieldClazz.equals(String.class)) {
                    dest.writeString((String) getter.invoke(this));
                } else if (fieldClazz.equals(ArrayList.class)) {
                    dest.writeList((ArrayList<?>) getter.invoke(this));
                } else if (Parcelable.class.isAssignableFrom(fieldClazz)) {
                    // The caller's flags are passed on to the nested object's own writeToParcel.
                    dest.writeParcelable((Parcelable) getter.invoke(this), flags);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

}
