/*
 * Builds a new service component from the given context each time it is invoked. Workers wrap it
 * in a lazy value, so the build runs only on first use.
 */
package com.garnodex.servicerequest.worker;

import android.content.Context;

import com.garnodex.servicerequest.injection.component.DaggerServiceComponent;
import com.garnodex.servicerequest.injection.component.ServiceComponent;
import com.garnodex.servicerequest.injection.module.app.ContextModule;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OneAttemptComponentProvider extends Lambda<ServiceComponent> implements Function0<ServiceComponent> {

  final Context context;

  OneAttemptComponentProvider(Context context) {
    // Zero is the number of arguments this function takes, matching invoke having no parameters.
    super(0);
    this.context = context;
  }

  @Override
  public final ServiceComponent invoke() {
    DaggerServiceComponent.Builder builder = DaggerServiceComponent.builder();

    ContextModule contextModule = new ContextModule(context);
    builder.contextModule(contextModule);

    return builder.build();
  }
}
