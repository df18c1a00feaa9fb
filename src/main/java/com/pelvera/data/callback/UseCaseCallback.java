package com.pelvera.data.callback;

/**
 * Result of an asynchronous call: exactly one of onSuccess or onError is called.
 */
public interface UseCaseCallback<T> {

    /**
     * Called once with the result when the call succeeds.
     */
    void onSuccess(T response);

    /**
     * Called instead of onSuccess when the call fails; message describes the failure.
     */
    void onError(String message);
}
