/*
 * Reads a message request as JSON stored under the "data" input key, decodes it with a lazily
 * created Gson, and hands it to the message presenter taken from the service component.
 */
package com.garnodex.servicerequest.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garnodex.servicerequest.injection.component.ServiceComponent;
import com.garnodex.servicerequest.model.job.SendMessageRequest;
import com.garnodex.servicerequest.worker.presenter.SendMessagePresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SendMessageWorker extends OneAttemptWorker<SendMessageRequest, SendMessagePresenter> {

  private final Lazy<Gson> gsonLazy;

  public SendMessageWorker(Context context, WorkerParameters parameters) {
    super(context, parameters);

    gsonLazy = LazyKt.lazy(SendMessageGsonProvider.INSTANCE);
  }

  @Override
  public SendMessageRequest parseInput(Data inputData) {
    Gson gson = getGson();

    String json = inputData.getString("data");

    // A missing "data" entry throws here. Because doWork calls parseInput inside its try block,
    // the job then ends as failed instead of propagating the error.
    if (json == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      // If the JSON is malformed, Gson throws, and doWork also maps that to failure.
      return gson.fromJson(json, SendMessageRequest.class);
    }
  }

  @Override
  public SendMessagePresenter createPresenter(ServiceComponent component) {
    return component.sendMessagePresenter();
  }

  private Gson getGson() {
    return gsonLazy.getValue();
  }
}
