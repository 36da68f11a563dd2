package com.lannelix.hidephotos.listeners;

import com.lannelix.hidephotos.utils.Logger;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for Singles and Completables whose subscribers override only the results they need;
 * errors are logged.
 */
public class GenObserver<T> implements SingleObserver<T>, CompletableObserver {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("GenObserver", String.valueOf(e.getMessage()));
    }
}
