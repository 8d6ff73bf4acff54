package com.sylario.frame.base.presenter;

import android.os.Bundle;

import com.sylario.frame.base.port.IBaseModel;
import com.sylario.frame.base.port.IBaseView;
import com.sylario.frame.base.port.IMvpPresenter;

/**
 * P 层的抽象类: holds the view and the model.
 * <p>
 * Written in Java so that Kotlin presenters can reach the view and the model both as
 * getView()/getModel() and as the properties view/model (which is also why the model methods are
 * declared here rather than taken from the Kotlin IMvpModel).
 */
public abstract class AbstractPresenter<V, M extends IBaseModel> implements IMvpPresenter {

    private V mView;

    private M mModel;

    /**
     * The view must be of the presenter's type V; the cast is not checked here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setMvpView(IBaseView view) {
        // Generics are erased, so a view of the wrong type is not caught here. It fails later,
        // where the result of getView() is used as V.
        mView = (V) view;
    }

    /**
     * Null until the view has been attached.
     */
    public V getView() {
        return mView;
    }

    /**
     * Class of the model type to be created.
     */
    public abstract Class<? extends M> initModel();

    /**
     * The model is made on first use from initModel(), whose class needs a public no-argument
     * constructor.
     */
    public M getModel() {
        // The model is built on the first call and reused afterwards; initModel() is only
        // consulted then.
        if (mModel == null) {
            try {
                mModel = initModel().getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing public no-argument constructor, an abstract class or a throwing
                // constructor all surface as an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return mModel;
    }

    /**
     * The hooks are empty so subclasses override only the ones they need.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
    }
}
