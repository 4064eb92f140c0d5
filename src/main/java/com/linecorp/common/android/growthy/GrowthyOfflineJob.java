/*
 * Base for offline jobs; each one is placed in a single group, so they run one at a time.
 */
package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

abstract class GrowthyOfflineJob extends Job {
    GrowthyOfflineJob(Params params) {
        super(params.groupBy("offline_io_job"));
    }
}
