/*
 * Receives a link intent, resolves its URI to a SchemeType and either starts it through
 * SchemeDispatcher or, for an unknown link, builds an upgrade dialog whose buttons and dismissal
 * lead to upgrading, a fallback dispatch or finishing. launched and needToClose let the activity
 * close itself when the user comes back after a launch, and carry over recreation through the
 * saved state.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import com.ohio.ActivityInitializer;
import unnamed.BuildTypeState;
import unnamed.Logger;
import unnamed.LoggerFactory;

public class SchemeActivity extends Activity {
    static final Logger LOG = LoggerFactory.DEFAULT;

    private boolean launched = false;
    private boolean needToClose = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	Intent intent = getIntent();
	boolean needFinish = false;
	if (intent != null) {
	    needFinish = intent.getBooleanExtra("paramNeedFinish", false);
	}
	// A caller can set paramNeedFinish to close this activity without handling anything.
	if (needFinish) {
	    finish();
	} else {
	    // After recreation the saved flag stops the same link from being handled a second time.
	    if (savedInstanceState != null) {
		needToClose = savedInstanceState.getBoolean("paramIsNeedToClose");
	    }
	    if (!needToClose) {
		handleIntent(getIntent());
	    }

	    ActivityInitializer.initialize(this);
	}
    }

    @Override protected void onResume() {
	super.onResume();

	// The first resume after a launch only arms needToClose; the next resume, on returning,
	// finishes.
	if (needToClose) {
	    finish();
	}
	else if (launched) {
	    // next time
	    needToClose = true;
	}
    }

    @Override protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as launched, so a recreated activity that had launched something treats itself as
        // ready to close.
        outState.putBoolean("paramIsNeedToClose", launched);
    }

    private void handleIntent(Intent intent) {
	final Uri uri = intent.getData();
	String schemeString = uri.getScheme();
	String hostString = uri.getHost();
	String path = uri.getPath();
	String parameters = uri.getQuery();
	if (BuildTypeState.isTestBuild()) {
	    LOG.info("schemeString:" + schemeString);
	    LOG.info("hostString:" + hostString);
	    LOG.info("path:" + path);
	    LOG.info("parameters:" + parameters);
	}
	
	SchemeType schemeType = SchemeDispatcher.findSchemeType(uri);
	LOG.info("schemeType:" + schemeType);
	
	if (schemeType == SchemeType.NEED_TO_UPGRADE) {
		String alertString = getString(R.string.settings_alert_oldversion);
        
        CustomAlertDialog.Builder ad = new CustomAlertDialog.Builder(this)
	        .setMessage(alertString)
	        .setPositiveButton(R.string.common_upgrade, new UpgradeClickListener(this))
	        .setNegativeButton(R.string.common_cancel, new FallbackClickListener(this, uri))
	        .setOnDismissListener(new DismissFinishListener(this));
	        
		ad.create();
	        
	} else {
		dispatch(schemeType, uri);
	}
}

    /**
     * A false result from process, including one from a caught failure, finishes the activity at
     * once.
     */
    final void dispatch(SchemeType schemeType, Uri uri) {
    	launched = SchemeDispatcher.getInstance().process(this, schemeType, uri, false);
	if (!launched) {
	    finish();
	}
    }
}
