/*
 * Builds a BaseActivityComponent that gives a BaseActivity its Bluetooth receiver and location
 * receiver. A caller must set a BaseActivityModule on the Builder before build. The component
 * keeps that one module and sends every provision through the module's static factory helpers. On
 * each inject call, a BaseActivityView is obtained from the module and passed to both receiver
 * factories. The results are then written into the activity by BaseActivity_MembersInjector.
 */
package com.calbevel.sbc.di.component;

import com.calbevel.sbc.di.module.BaseActivityModule;
import com.calbevel.sbc.di.module.BaseActivityModule_BaseActivityView$app_productionReleaseFactory;
import com.calbevel.sbc.di.module.BaseActivityModule_ProvideBluetoothStateRecieverFactory;
import com.calbevel.sbc.di.module.BaseActivityModule_ProvideLocationRecieverFactory;
import com.calbevel.sbc.ui.activity.BaseActivity;
import com.calbevel.sbc.ui.activity.BaseActivity_MembersInjector;
import com.calbevel.sbc.utils.bluetoothutils.BluetoothReceiver;
import com.calbevel.sbc.utils.locationutils.LocationReceiver;

import dagger.internal.Preconditions;

public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  private final BaseActivityModule baseActivityModule;

  private DaggerBaseActivityComponent(Builder builder) {
    this.baseActivityModule = builder.baseActivityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is cached here: every call asks the module again for the view and then for a receiver.
   */
  private BluetoothReceiver getBluetoothReceiver() {
    return BaseActivityModule_ProvideBluetoothStateRecieverFactory.provideBluetoothStateReciever(
        baseActivityModule,
        BaseActivityModule_BaseActivityView$app_productionReleaseFactory
            .baseActivityView$app_productionRelease(baseActivityModule));
  }

  private LocationReceiver getLocationReceiver() {
    return BaseActivityModule_ProvideLocationRecieverFactory.provideLocationReciever(
        baseActivityModule,
        BaseActivityModule_BaseActivityView$app_productionReleaseFactory
            .baseActivityView$app_productionRelease(baseActivityModule));
  }

  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * The Bluetooth receiver is set before the location receiver, and the same instance is returned.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectBluetoothReceiver(instance, getBluetoothReceiver());
    BaseActivity_MembersInjector.injectMLocationServices(instance, getLocationReceiver());
    return instance;
  }

  public static final class Builder {
    private BaseActivityModule baseActivityModule;

    private Builder() {}

    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      // A null module fails here at once with NullPointerException rather than later inside build.
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }

    public BaseActivityComponent build() {
      // Throws IllegalStateException if baseActivityModule was never set, so the component never
      // holds a null module.
      Preconditions.checkBuilderRequirement(baseActivityModule, BaseActivityModule.class);
      return new DaggerBaseActivityComponent(this);
    }
  }
}
