/*
 * Dagger graph for the background jobs, built from a ContextModule that supplies the worker's
 * context and the application's database and server client.
 */
package com.garnodex.servicerequest.injection.component;

import com.garnodex.servicerequest.data.Synchronizer;
import com.garnodex.servicerequest.injection.module.app.ContextModule;
import com.garnodex.servicerequest.worker.presenter.SendMessagePresenter;
import com.garnodex.servicerequest.worker.presenter.SubmitCasePresenter;

import dagger.Component;

/** What the background jobs use; built per worker, over the app graph's database and server client. */
@Component(modules = ContextModule.class)
public interface ServiceComponent {
  /**
   * Built over the module's database and server client.
   */
  SendMessagePresenter sendMessagePresenter();

  SubmitCasePresenter submitCasePresenter();

  Synchronizer synchronizer();
}
