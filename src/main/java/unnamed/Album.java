/*
 * Album row data: an optional bucket id, a display name, and a photo count that stays -1 until it
 * has been counted.
 */
package unnamed;

import com.pelrira.selfiefood.camera.utils.StringUtils;

public final class Album  {
    public String bucketId;
    public String name;
    public int count = -1;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Album) {
            Album other = (Album) o;
            // Two albums are equal when their names match, or when they are the same object.
            return StringUtils.equals(this.name, other.name) || super.equals(o);
        }
        return false;
    }
}
