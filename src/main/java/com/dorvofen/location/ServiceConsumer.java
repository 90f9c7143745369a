package com.dorvofen.location;

import android.content.Context;

public abstract interface ServiceConsumer
{
  public abstract Context getContext();

  /**
   * Callback for when the shared location service becomes usable by this consumer.
   */
  public abstract void onServiceReady();
}
