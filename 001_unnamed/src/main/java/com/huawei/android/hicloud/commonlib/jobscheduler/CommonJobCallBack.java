/*
 * Callback for handling a scheduled job, given a context, a handler and the job parameters.
 */
package com.huawei.android.hicloud.commonlib.jobscheduler;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Handler;

public interface CommonJobCallBack {
    boolean handleJob(Context context, Handler handler, JobParameters jobParameters);
}
