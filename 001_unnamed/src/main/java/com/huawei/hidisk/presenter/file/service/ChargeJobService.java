package com.huawei.hidisk.presenter.file.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.FilesLogger;
import unnamed.QuickAccessUploadManager;

/**
 * The job QuickAccessUploadManager schedules to run once the device charges: it resumes the
 * quick-access upload that low battery stopped.
 */
public class ChargeJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        FilesLogger.i("ChargeJobService", "charging, resume upload");
        QuickAccessUploadManager.getInstance().resumeUpload();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
