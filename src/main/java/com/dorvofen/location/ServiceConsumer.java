/*
 * Client of the location service: supplies a context for binding and receives a ready callback.
 */
package com.dorvofen.location;

import android.content.Context;

public interface ServiceConsumer
{
  Context getContext();

  void onServiceReady();
}
