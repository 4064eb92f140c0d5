/*
 * Reads a properties file from the app's assets, using defaultName when the given name is null or
 * empty. Any failure, such as a missing asset or no configured context, is swallowed and yields an
 * empty Properties, so callers test isEmpty.
 */
package unnamed;

import android.content.res.AssetManager;

import java.util.Properties;

public final class PropertiesLoader {

    public static Properties loadProperties(final String propertiesFileName, final String defaultName) {
        final String packageName;

        if (!StringUtil.isEmpty(propertiesFileName)) {
            packageName = propertiesFileName;
        } else {
            packageName = defaultName;
        }

        Properties properties = new Properties();
        try {
            AssetManager assets = LineNoticeConfig.getContext().getAssets();
            properties.load(assets.open(packageName));
        } catch (final Exception e) {
            // ignore
        }

        return properties;
    }
}
