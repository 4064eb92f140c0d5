/*
 * Turns a resolved SchemeType into a started activity and matches URIs to SchemeType entries. One
 * eagerly created instance is shared; process wraps runScheme so any exception is logged on test
 * builds and reported as false. findSchemeType is static and needs no instance.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import unnamed.BuildTypeState;
import unnamed.Logger;
import unnamed.LoggerFactory;

/**
 * Process incoming Uri based external activity launch requests
 */
public final class SchemeDispatcher {
    private static SchemeDispatcher instance = new SchemeDispatcher();

    static final Logger LOG = LoggerFactory.DEFAULT;

    public static SchemeDispatcher getInstance() {
	return instance;
    }

    /**
     * Created with the instance at class load, so it binds to the looper of the thread that first
     * touches this class.
     */
    Handler handler = new Handler();

    private SchemeDispatcher() {
    }

    public final boolean process(Context context, SchemeType schemeType, Uri uri, boolean newTask) {
	boolean launched = false;

	try {
	    if (BuildTypeState.isTestBuild()) {
		final String uriStr = uri != null ? uri.toString() : "";
		LOG.info(String.format("SchemeDispatcher.process (%s, %s, %s)",
			schemeType, uriStr, false));
	    }
	    launched = runScheme(context, uri, schemeType, false);
	} catch (Exception ex) {
	    if (BuildTypeState.isTestBuild()) {
		LOG.warn("SchemeDispatcher.process error - ", ex);
	    }
	}

	return launched;
    }

    private static boolean runScheme(Context context, Uri uri, SchemeType schemeType, boolean newTask) {
	if (BuildTypeState.isTestBuild()) {
	    final String uri_str = uri != null ? uri.toString() : "";
	    LOG.info(String.format("SchemeDispatcher.runScheme (%s, %s)", uri_str, schemeType));
	}

	Intent intent = schemeType.createIntent(context);
	if (newTask) {
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	// FLAG_ACTIVITY_FORWARD_RESULT passes any result of the started activity back to whoever
	// started the current activity.
	intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
	context.startActivity(intent);
	return false;
    }

    /**
     * Find the scheme type matching a URI
     *
     * @param uri
     *            an Uri
     * @return the matching scheme type, or NEED_TO_UPGRADE when none matches
     */
    public static SchemeType findSchemeType(Uri uri) {
	String schemeString = uri.getScheme();
	String hostString = uri.getHost();
	String path = uri.getPath();

	SchemeType[] schemeArray = SchemeType.values();
	int length = schemeArray.length;
	// Entries are tried in declaration order and the first match wins, so if two entries match the
	// same URI the earlier one is returned.
	for (int index = 0; index < length; index += 1) {
	    SchemeType item = schemeArray[index];
	    boolean equals;
	    // Entries declared as http or https accept a URI of any scheme, matching on host and path
	    // only; other entries also need the scheme to match, all ignoring case.
	    if ((equals = item.scheme.equals("http")) || (equals = item.scheme.equals("https"))) {
		if (item.host.equalsIgnoreCase(hostString) && item.path.equalsIgnoreCase(path)) {
		    return item;
		}
	    } else {
		if (item.scheme.equalsIgnoreCase(schemeString) && item.host.equalsIgnoreCase(hostString) && item.path.equalsIgnoreCase(path)) {
		    return item;
		}
	    }
	}

	return SchemeType.NEED_TO_UPGRADE;
    }
}
