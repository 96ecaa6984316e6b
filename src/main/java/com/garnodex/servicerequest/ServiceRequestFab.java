/*
 * Floating action button that adds nothing to the Material base class beyond its constructor.
 */
package com.garnodex.servicerequest;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ServiceRequestFab extends FloatingActionButton {

  public ServiceRequestFab(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
