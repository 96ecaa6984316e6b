/*
 * Runs one synchronization pass through the lazily built service component. It reports success
 * whenever synchronize returns normally.
 */
package com.garnodex.servicerequest.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garnodex.servicerequest.injection.component.ServiceComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SynchronizationWorker extends Worker {

  private final Lazy<ServiceComponent> componentLazy;

  public SynchronizationWorker(Context context, WorkerParameters parameters) {
    super(context, parameters);

    componentLazy = LazyKt.lazy(new SynchronizationComponentProvider(context));
  }

  @Override
  public Result doWork() {
    // Unlike OneAttemptWorker, nothing is caught here, so an exception from synchronize propagates
    // out of doWork instead of becoming a returned result.
    getComponent().synchronizer().synchronize();

    return Result.success();
  }

  private ServiceComponent getComponent() {
    return componentLazy.getValue();
  }
}
