package unnamed;

import java.io.InputStream;

/**
 * Interface used as a provider for a resource stream source, used in place
 * of the ClassLoader when set.
 *
 */
public interface ResourceStreamProvider {
	/** called to open a new stream to the resource data */
	public InputStream openStream();
}
