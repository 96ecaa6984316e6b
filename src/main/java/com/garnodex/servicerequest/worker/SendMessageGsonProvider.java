/*
 * Supplies a new default Gson each time it is invoked. Each message worker calls the shared
 * INSTANCE lazily, so each worker gets its own parser.
 */
package com.garnodex.servicerequest.worker;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SendMessageGsonProvider extends Lambda<Gson> implements Function0<Gson> {

  public static final SendMessageGsonProvider INSTANCE = new SendMessageGsonProvider();

  SendMessageGsonProvider() {
    super(0);
  }

  @Override
  public final Gson invoke() {
    return new Gson();
  }
}
