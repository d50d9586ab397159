/*
 * Base class for models that map themselves to and from SQLite rows by reflection. toContentValues
 * and createFromCursor both gather every declared field of the concrete class and its
 * superclasses, drop the ones marked SkipFieldInContentValues or named with shadow$, and map each
 * remaining field by its FieldType to a ContentValues column of the same name. Fields marked
 * ProcessAsSerilaizable go through Gson JSON instead. The static helpers turn nullable or textual
 * values into defaults, and cloneObject makes a deep copy through Java serialization.
 */
package com.belvevia.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.belvevia.utils.AppLogger;
import com.belvevia.utils.FieldType;
import com.belvevia.utils.GsonFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BaseModel implements Serializable{

    /**
     * Static fields are returned by getDeclaredFields as well, so constants like this one need the
     * skip marker to stay out of ContentValues.
     */
    @SkipFieldInContentValues
    public final static String TAG = BaseModel.class.getSimpleName();

    /**
     * Marks a field to be stored as Gson JSON text and read back with its generic type, whatever
     * its Java type is.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ProcessAsSerilaizable{}

    /**
     * Marks a field that both toContentValues and createFromCursor ignore.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipFieldInContentValues{}

    /**
     * Returns 0 for null, empty, a lone "." or a lone "-", which Float.valueOf would reject; any
     * other unparsable text still throws NumberFormatException. For example "3.5" gives 3.5 and
     * "-" gives 0.
     */
    public static Float getFloat(String data) {
        float def = 0f;
        String parseData = ".";

        if(!TextUtils.isEmpty(data) && data.compareTo(parseData) != 0 && data.compareTo("-") != 0) {
            def = Float.valueOf(data);
        }

        return def;
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes" give false.
     */
    public static boolean getBoolean(String data) {
        boolean def = false;
        if(!TextUtils.isEmpty(data)) {
            def = Boolean.valueOf(data);
        }
        return def;
    }

    protected boolean getBoolean(Boolean data) {
        boolean def = false;
        if(data != null) {
            def = data;
        }
        return def;
    }

    protected int getInt (Integer data) {
        Integer def = 0;
        if(data != null) {
            def = data;
        }
        return def;
    }

    protected double getDouble(Double data) {
        double def = 0.0;

        if(data != null) {
            def = data.doubleValue();
        }

        return def;
    }

    /**
     * Empty or null gives 0; non-numeric text such as "12a" throws NumberFormatException.
     */
    protected Integer getInt(String data) {
        Integer def = 0;
        if(!TextUtils.isEmpty(data)) {
            def = Integer.valueOf(data);
        }
        return def;
    }

    protected String getNotNullString(String data) {
        String def = "";
        if(data != null) {
            def = data;
        }
        return def;
    }

    protected long getLong(Long data) {
        long def = 0;
        if(data != null) {
            def = data;
        }
        return def;
    }

    /**
     * Converts seconds to milliseconds, e.g. 5 becomes 5000; null gives 0.
     */
    protected Long getLongMills(Long data) {
        Long def = 0L;

        if(data != null) {
            def = data * 1000;
        }

        return def;
    }

    /**
     * Converts milliseconds to seconds with integer division, so 1999 becomes 1 and the remainder
     * is lost; null gives 0.
     */
    protected Long getLongSec(Long data) {
        Long def = 0L;

        if(data != null) {
            def = data / 1000;
        }

        return def;
    }

    /**
     * Appends the declared fields of type and then of each superclass up to Object, so subclass
     * fields come first; private and static fields are included.
     */
    private List<Field> setAllFields(Class<?> type, List<Field> fields) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        if (type.getSuperclass() != null) {
            fields = setAllFields(type.getSuperclass(), fields);
        }
        return fields;
    }

    /**
     * Columns are named after the fields; a field whose value fails to read is logged and left out
     * instead of aborting the whole conversion.
     */
    public ContentValues toContentValues(){

        ContentValues values = new ContentValues();
        List<Field> allFields = new ArrayList<>();

        setAllFields(this.getClass(), allFields);

        for (Field field : allFields) {
            if(shouldFieldSkipped(field)){
                continue;
            }
            try {
                putField(values,field);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        }

        return values;
    }

    /**
     * Null values and types FieldType cannot map are left out, so the column is absent rather than
     * set to NULL. Booleans are stored as the text "true" or "false", dates as epoch milliseconds
     * and serializable fields as JSON.
     */
    private void putField(ContentValues values, Field field) throws IllegalArgumentException, IllegalAccessException{

        String name = field.getName();
        String simpleName = field.getType().getSimpleName();
        FieldType fieldType = getFieldType(field, simpleName);

        // Needed because model fields are private; without it field.get throws
        // IllegalAccessException.
        field.setAccessible(true);
        Object object = field.get(this);
        if(fieldType == null || object == null){
            return;
        }

        switch (fieldType) {
            case INTEGER:
                values.put(name, (Integer)object);
                break;
            case STRING:
                values.put(name, (String)object);
                break;
            case BYTE:
                values.put(name, (Byte)object);
                break;
            case SHORT:
                values.put(name, (Short)object);
                break;
            case LONG:
                values.put(name, (Long)object);
                break;
            case FLOAT:
                values.put(name, (Float)object);
                break;
            case DOUBLE:
                values.put(name, (Double)object);
                break;
            case BOOLEAN:
                values.put(name, String.valueOf(object));
                break;
            case BLOB:
                values.put(name, (byte[])object);
                break;
            case DATE:
                Long value =(((Date)object).getTime());
                values.put(name, value);
                break;
            case SERILAIZABLE:
                values.put(name, GsonFactory.getGson().toJson(object));
                break;
        }
    }

    /**
     * The cursor must already be positioned on a row, since cursorRowToContentValues copies only
     * the current row.
     */
    public void createFromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor,values);
        List<Field> allFields = new ArrayList<>();
        setAllFields(this.getClass(), allFields);

        for (Field field : allFields) {
            if(shouldFieldSkipped(field)){
                continue;
            }
            try {
                readField(values, field);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        }
    }

    /**
     * A missing column yields null from the getAs methods; for a primitive field Field.set then
     * throws IllegalArgumentException, which createFromCursor logs and skips.
     */
    private void readField(ContentValues values, Field field) throws IllegalArgumentException, IllegalAccessException{

        String name = field.getName();
        String simpleName = field.getType().getSimpleName();

        FieldType fieldType =  getFieldType(field, simpleName);

        field.setAccessible(true);

        if(fieldType == null){
            return;
        }

        switch (fieldType) {
            case INTEGER:
                field.set(this, values.getAsInteger(name));
                break;
            case STRING:
                field.set(this,values.getAsString(name));
                break;
            case BYTE:
                field.set(this, values.getAsByte(name));
                break;
            case SHORT:
                field.set(this,values.getAsShort(name));
                break;
            case LONG:
                field.set(this, values.getAsLong(name));
                break;
            case FLOAT:
                field.set(this, values.getAsFloat(name));
                break;
            case DOUBLE:
                field.set(this,values.getAsDouble(name));
                break;
            case BOOLEAN:
                field.set(this, values.getAsBoolean(name));
                break;
            case BLOB:
                field.set(this,values.getAsByteArray(name));
                break;
            // A null column leaves the date field unchanged instead of clearing it.
            case DATE:
                Long longVal = values.getAsLong(name);
                if(longVal!= null){
                    Date value = new Date(longVal);
                    field.set(this, value);
                }
                break;
            case SERILAIZABLE:
                // The field's generic type is passed so Gson restores element types, e.g. a
                // List<Integer> rather than a list of doubles.
                String json = values.getAsString(name);
                Object obj = GsonFactory.getGson().fromJson(json, field.getGenericType());
                field.set(this, obj);
                break;
        }
    }

    /**
     * Returns null for types FieldType.of does not recognise, which putField and readField both
     * treat as a field to skip.
     */
    private FieldType getFieldType(Field field, String simpleName) {
        FieldType fieldType;
        if(processAsSerilaizable(field)){
            fieldType = FieldType.SERILAIZABLE;
        }else{
             fieldType = FieldType.of(simpleName, field.getType());
        }
        return fieldType;
    }

    private boolean shouldFieldSkipped(Field field) {
        String name = field.getName();
        return field.isAnnotationPresent(SkipFieldInContentValues.class) || name.contains("shadow$");
    }

    private boolean processAsSerilaizable(Field field) {
        String name = field.getName();
        return field.isAnnotationPresent(ProcessAsSerilaizable.class) || name.contains("shadow$");
    }

    /**
     * Deep copy: the object graph is written to a byte array and read back, so everything
     * reachable must be Serializable, and transient fields come back with default values, such as
     * FileEntry's duration as 0. Stream failures are logged and rethrown as CloneRuntimeException.
     */
    public BaseModel cloneObject() {
        BaseModel newObj;
        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();
            byte[] buf = bos.toByteArray();

            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buf));
            newObj = (BaseModel) ois.readObject();
        } catch (IOException e) {
            AppLogger.logError(TAG, "cloneObjects()", e);
            throw new CloneRuntimeException(e);
        } catch (ClassNotFoundException e) {
            AppLogger.logError(TAG, "cloneObjects()", e);
            throw new CloneRuntimeException(e);
        }

        return newObj;
    }

    /**
     * Unchecked wrapper so cloneObject callers need not handle IOException or
     * ClassNotFoundException.
     */
    public static class CloneRuntimeException extends RuntimeException {

        public CloneRuntimeException() {
            super();
        }

        public CloneRuntimeException(String message) {
            super(message);
        }

        public CloneRuntimeException(String message, Throwable cause) {
            super(message, cause);
        }

        public CloneRuntimeException(Throwable cause) {
            super(cause);
        }

    }
}
