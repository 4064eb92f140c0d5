/*
 * Renders an object's own declared fields, not inherited ones, as "name:value" lines inside braces
 * using reflection. A null object yields just the empty braces.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;

public final class ObjectToString {

	public static final String toFieldString(Object o) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n{\n");

		if (o != null) {
			Class<? extends Object> c = o.getClass();
			if (c != null) {
				Field[] fields = c.getDeclaredFields();

				for (Field f : fields) {
					String name = f.getName();

					Object v = null;
					try {
						// A field that cannot be read is logged and printed with value null, so
						// one bad field does not stop the rest.
						f.setAccessible(true); // allow reading private fields
						v = f.get(o);
					} catch (Exception e) {
						Log.e("ModeToString", "e:" + e);
					}

					sb.append(name).append(":").append(v).append("\n");
				}
			}
		}

		sb.append("}\n");
		return sb.toString();
	}
}
