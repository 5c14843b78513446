// Stand-in for the xiaofei datastorage library: keeps each object's fields as JSON in
// SharedPreferences ("datastorage_<type>"), under the key class name + id.
package xiaofei.library.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each getInstance call makes a new object over the preferences file for that type, and load
 * rebuilds through the no-argument constructor, filling only String, int, long and boolean fields
 * and their boxed forms, and gives null on a missing key or any failure.
 */
public class DataStorageFactory implements IDataStorage {

    private final SharedPreferences preferences;

    private DataStorageFactory(Context context, int type) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("datastorage_" + type, Context.MODE_PRIVATE);
    }

    public static DataStorageFactory getInstance(Context context, int type) {
        return new DataStorageFactory(context, type);
    }

    @Override
    public <T> T load(Class<T> c, String id) {
        String json = preferences.getString(c.getName() + id, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            T result = c.getDeclaredConstructor().newInstance();
            for (Field field : fields(c)) {
                String name = field.getName();
                if (!object.has(name) || object.isNull(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(result, object.getString(name));
                } else if (type == int.class || type == Integer.class) {
                    field.set(result, object.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(result, object.getLong(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(result, object.getBoolean(name));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void storeOrUpdate(Object o, String id) {
        JSONObject object = new JSONObject();
        try {
            for (Field field : fields(o.getClass())) {
                Object value = field.get(o);
                if (value != null) {
                    object.put(field.getName(), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        preferences.edit().putString(o.getClass().getName() + id, object.toString()).commit();
    }

    private static java.util.List<Field> fields(Class<?> c) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field field : c.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }
}
