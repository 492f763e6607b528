/*
 * Lets response entities pass through an Android Parcel by reflection. writeToParcel and
 * readFromParcel walk the concrete class's own @JSONField fields and move each value through its
 * getter or setter, choosing the Parcel call by the field type. Both methods iterate the same
 * declared-field array of the same class, so each write pairs with the read at the same position.
 * Fields of types not listed are neither written nor read. getCreator finds the static CREATOR
 * that a subclass declares.
 */
package com.dalbevio.merchant.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.entity.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class ParcelableResponseEntity extends BaseResponseEntity implements Parcelable {

    @Override
    public int describeContents() {
        // Returns 0 to report no special contents such as file descriptors.
        return 0;
    }

    public final Creator<? extends ParcelableResponseEntity> getCreator() {
        try {
            Class<? extends ParcelableResponseEntity> clazz = this.getClass();
            // Looks only on the concrete class; if the CREATOR is merely inherited, the lookup
            // throws, the trace is printed, and null is returned.
            Field creator = clazz.getDeclaredField("CREATOR");
            creator.setAccessible(true);
            // Field.get ignores its argument for a static field, so passing the class object
            // works.
            return (Creator<? extends ParcelableResponseEntity>) creator.get(clazz);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void readFromParcel(Parcel source) {
        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {

            try {
                if (field.isAnnotationPresent(JSONField.class)) {
                    Class<?> fieldType = field.getType();

                    Method setter = getSetterMethodForField(field);

                    // A Parcel carries no field names, so each branch must read the same type that
                    // the matching branch in writeToParcel wrote.
                    if (fieldType.equals(int.class) ||
                            fieldType.equals(Integer.class)) {
                        setter.invoke(this, source.readInt());

                    } else if (fieldType.equals(long.class) ||
                            fieldType.equals(Long.class)) {
                        setter.invoke(this, source.readLong());

                    } else if (fieldType.equals(double.class) ||
                            fieldType.equals(Double.class)) {

                        setter.invoke(this, source.readDouble());

                    } else if (fieldType.equals(boolean.class) ||
                            fieldType.equals(Boolean.class)) {

                        // Booleans travel as an int: 1 reads as true, and any other value reads as
                        // false.
                        setter.invoke(this, source.readInt() == 1);

                    } else if (fieldType.equals(String.class)) {

                        setter.invoke(this, source.readString());

                    } else if (fieldType.equals(ArrayList.class)) {

                        // Lists and nested parcelables are rebuilt with the class loader of the
                        // generated R class, so the app's own element classes can be resolved.
                        setter.invoke(this, source.readArrayList(
                                R.class.getClassLoader()));

                    } else if (Parcelable.class.isAssignableFrom(fieldType)) {

                        setter.invoke(this, source.readParcelable(R.class.getClassLoader()));
                    }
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
        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                if (field.isAnnotationPresent(JSONField.class)) {
                    Class<?> fieldType = field.getType();

                    Method getter = getGetterMethodForField(field);

                    if (fieldType.equals(int.class) ||
                            fieldType.equals(Integer.class)) {
                        // The getter result comes back boxed, and the cast lets it be unboxed for
                        // the primitive write.
                        dest.writeInt((Integer) getter.invoke(this));

                    } else if (fieldType.equals(long.class) ||
                            fieldType.equals(Long.class)) {
                        dest.writeLong((Long) getter.invoke(this));

                    } else if (fieldType.equals(double.class) ||
                            fieldType.equals(Double.class)) {
                        dest.writeDouble((Double) getter.invoke(this));

                    } else if (fieldType.equals(boolean.class) ||
                            fieldType.equals(Boolean.class)) {
                        // Writes 1 for true and 0 for false, matching the == 1 test in
                        // readFromParcel.
                        dest.writeInt(((Boolean) getter.invoke(this)).booleanValue()
                                ? 1 : 0);

                    } else if (fieldType.equals(String.class)) {
                        dest.writeString((String) getter.invoke(this));

                    } else if (fieldType.equals(ArrayList.class)) {
                        dest.writeList((ArrayList<?>) getter.invoke(this));

                    } else if (Parcelable.class.isAssignableFrom(fieldType)) {

                        // The caller's flags are passed on, so nested entities are written with
                        // the same flags.
                        dest.writeParcelable((Parcelable) getter.invoke(this), flags);
                    }
                }
            } catch (IllegalAccessException e) {
                // As in readFromParcel, a reflection failure prints the trace, and the loop goes
                // on to the next field.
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
