package com.calbevel.sbc.mvp;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MutableLiveData that hands each set value at most once to observers added through observeEvent.
 * setValue raises a pending flag, and the wrapping observer clears it atomically before
 * forwarding. A re-subscribing observer therefore gets no stale value, and with several observers
 * only the first one run receives it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
  private static final String TAG = "SingleLiveEvent";

  private final AtomicBoolean mPending = new AtomicBoolean(false);

  public void observeEvent(LifecycleOwner owner, final Observer<T> observer) {
    // Only a warning is logged; the extra observer is still registered.
    if (hasActiveObservers()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
    }

    // Only forward a value once after each setValue call
    super.observe(owner, new Observer<T>() {
      @Override
      public void onChanged(T t) {
        if (mPending.compareAndSet(true, false)) {
          observer.onChanged(t);
        }
      }
    });
  }

  @Override
  public void setValue(T t) {
    mPending.set(true);
    super.setValue(t);
  }

  /**
   * Fires the event with a null payload, for signals that carry no data.
   */
  public void call() {
    setValue(null);
  }
}
