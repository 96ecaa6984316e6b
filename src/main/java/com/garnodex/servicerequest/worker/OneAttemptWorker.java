/*
 * Runs a background job once. The component is built lazily, a subclass turns it into a presenter
 * and decodes the job's input, and the presenter's true or false answer becomes a success or
 * failure result.
 */
package com.garnodex.servicerequest.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garnodex.servicerequest.injection.component.ServiceComponent;
import com.garnodex.servicerequest.worker.presenter.AttemptPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class OneAttemptWorker<Data, Presenter extends AttemptPresenter<Data>> extends Worker {

  private final WorkerParameters parameters;

  private final Lazy<ServiceComponent> componentLazy;

  public OneAttemptWorker(Context context, WorkerParameters parameters) {
    super(context, parameters);

    this.parameters = parameters;

    // Kotlin's lazy defaults to synchronized mode, so each worker instance builds its own
    // component at most once, on the first getComponent call.
    componentLazy = LazyKt.lazy(new OneAttemptComponentProvider(context));
  }

  @Override
  public Result doWork() {
    // The component and presenter are fetched before the try block, so an error thrown here is not
    // turned into a failure result.
    ServiceComponent component = getComponent();
    Presenter presenter = createPresenter(component);

    Result result;
    try {
      androidx.work.Data inputData = parameters.getInputData();

      result = presenter.attempt(parseInput(inputData))
          ? Result.success()
          : Result.failure();
    } catch (Throwable e) {
      // Any error ends the work as failed; it is never retried.
      result = Result.failure();
    }

    return result;
  }

  private ServiceComponent getComponent() {
    return componentLazy.getValue();
  }

  public abstract Data parseInput(androidx.work.Data inputData);

  public abstract Presenter createPresenter(ServiceComponent component);
}
