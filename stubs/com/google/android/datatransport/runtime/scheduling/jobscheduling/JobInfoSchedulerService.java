/*
 * Stands in for Google datatransport's JobInfoSchedulerService: a job that runs one upload
 * attempt for the context in its extras (backendName, priority, extras as Base64, attemptNumber)
 * through the current Uploader, and finishes the job when the attempt is done
 * (BackgroundTaskRunner's last kind). It takes effect once registered in a manifest.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;
import android.util.Base64;

import app.ui.resources.BackgroundTaskRunner;

import builders.ContextBuilder;

import events.EventContext;

import priority.PriorityCodes;
import scheduling.Uploader;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Uploader uploader = Uploader.current;
        PersistableBundle extras = params.getExtras();
        String backendName = extras.getString("backendName");
        if (uploader == null || backendName == null) {
            return false;
        }
        ContextBuilder context = EventContext.builder().setBackendName(backendName);
        context.priority = PriorityCodes.fromCode(extras.getInt("priority"));
        String contextExtras = extras.getString("extras");
        context.extras = contextExtras == null ? null : Base64.decode(contextExtras, Base64.DEFAULT);
        uploader.upload(context.build(), extras.getInt("attemptNumber", 1), new BackgroundTaskRunner(this, 7, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
