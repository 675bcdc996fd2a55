/*
 * Builder that fetches a BaseModel from an activity's or fragment's ViewModelStore and attaches a
 * presenter to it. Callers set the model class and an owner with the fluent setters, then call
 * initWithPresenter; model() and presenter() are meaningful only after that. By default,
 * ViewModelProvider returns the instance already held in the store, so a recreated screen gets
 * back its earlier model and presenter.
 */
package com.calbevel.sbc.mvp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calbevel.sbc.mvp.model.BaseModel;
import com.calbevel.sbc.mvp.presenter.BasePresenter;

public class MvpInitializer<M extends BaseModel<P>, P extends BasePresenter> {

    private Fragment fragment;
    private FragmentActivity activity;

    private Class<M> clazz;
    private ViewModelProvider.Factory factory;
    /**
     * The default instantiator picks a store by the owner's runtime type. The store and factory
     * come from the activity and fragment fields, not from owner itself.
     */
    private MvpInitializer.ModelInstantiator<M, P> modelInstantiator =
            (owner, modelClass) -> {
                if (owner instanceof FragmentActivity) {
                    return activityViewModelProvider().get(modelClass);
                } else {
                    return fragmentViewModelProvider().get(modelClass);
                }
            };

    public MvpInitializer<M, P> fromModelFactory(ViewModelProvider.Factory factory) {
        this.factory = factory;
        return this;
    }

    public MvpInitializer<M, P> forActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public MvpInitializer<M, P> forFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public MvpInitializer<M, P> withModelClass(Class<M> clazz) {
        this.clazz = clazz;
        return this;
    }

    public MvpInitializer<M, P> modelInstantiator(MvpInitializer.ModelInstantiator<M, P> modelInstantiator) {
        this.modelInstantiator = modelInstantiator;
        return this;
    }


    private M model;

    /**
     * Throws IllegalArgumentException when no model class is set, when neither owner is set, or
     * when the instantiator returns null.
     */
    public void initWithPresenter(P presenter) {
        if (clazz == null) {
            throwArgumentError("ModelClass should be set via withModelClass()");
            return;
        }
        // The activity is checked first, so if both owners are set the fragment is ignored.
        if (activity != null) {

            model = modelInstantiator.instantiateModel(activity, clazz);

        } else if (fragment != null) {
            model = modelInstantiator.instantiateModel(fragment, clazz);
        } else {
            throwArgumentError("Activity or fragment cannot be null");
            return;
        }
        if (model == null) {
            throwArgumentError("Model hasn't been instantiated");
            return;
        }

        // An existing presenter is kept, so a model retained across recreation keeps its first
        // presenter. A null argument leaves the model unchanged.
        if (model.getPresenter() == null && presenter != null) {
            model.setPresenter(presenter);
        }
    }

    public M model() {
        return model;
    }

    /**
     * Needs a successful initWithPresenter first; otherwise model is null and this call throws
     * NullPointerException.
     */
    public P presenter() {
        return model.getPresenter();
    }

    private void throwArgumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    private ViewModelProvider activityViewModelProvider() {
        // A factory passed to fromModelFactory overrides the activity's default factory.
        ViewModelProvider.Factory factory = this.factory;
        if (factory == null) {
            factory = activity.getDefaultViewModelProviderFactory();
        }
        return new ViewModelProvider(activity.getViewModelStore(), factory);
    }

    private ViewModelProvider fragmentViewModelProvider() {
        // A factory passed to fromModelFactory overrides the fragment's default factory.
        ViewModelProvider.Factory factory = this.factory;
        if (factory == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        return new ViewModelProvider(fragment.getViewModelStore(), factory);
    }

    /**
     * Lets callers replace how the model is obtained. owner is the activity or fragment given to
     * initWithPresenter.
     */
    public interface ModelInstantiator<M extends BaseModel<P>, P extends BasePresenter> {
        M instantiateModel(Object owner, Class<M> modelClass);
    }
}
