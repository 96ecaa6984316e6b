/*
 * Wraps WorkManager. submitCase and sendMessage each serialize their request with Gson and enqueue
 * a one-time worker, while synchronize enqueues a single named synchronization.
 */
package com.garnodex.servicerequest.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garnodex.servicerequest.model.job.SendMessageRequest;
import com.garnodex.servicerequest.model.job.SubmitCaseRequest;
import com.google.gson.Gson;

import javax.inject.Inject;

/** Hands the background jobs to WorkManager; a job's request goes as JSON under "data". */
public class ServiceRequestJobs {
  private final Context context;
  private final Gson gson = new Gson();

  @Inject
  public ServiceRequestJobs(Context context) {
    this.context = context;
  }

  public void submitCase(SubmitCaseRequest request) {
    // A request for case 3 and message 7 becomes {"caseId":3,"messageId":7}. Calling twice
    // enqueues two separate jobs.
    enqueue(SubmitCaseWorker.class, gson.toJson(request));
  }

  public void sendMessage(SendMessageRequest request) {
    enqueue(SendMessageWorker.class, gson.toJson(request));
  }

  /** A synchronization asked for while one is waiting or running joins it. */
  public void synchronize() {
    // With KEEP, a new request is dropped while "synchronization" is still enqueued or running.
    // Once that one has finished, the next call starts a fresh one.
    WorkManager.getInstance(context).enqueueUniqueWork("synchronization", ExistingWorkPolicy.KEEP,
        new OneTimeWorkRequest.Builder(SynchronizationWorker.class).build());
  }

  private void enqueue(Class<? extends ListenableWorker> worker, String json) {
    WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(worker)
        .setInputData(new Data.Builder().putString("data", json).build())
        .build());
  }
}
