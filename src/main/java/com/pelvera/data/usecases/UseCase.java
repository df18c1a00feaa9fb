/*
 * Base for callback-driven operations: each subclass gets the shared repository through the
 * constructor and implements execute, turning fields of its own request type into a repository
 * call.
 */
package com.pelvera.data.usecases;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.repository.DataRepository;

public abstract class UseCase<T extends UseCase.RequestValue, D> {

    protected DataRepository mDataRepository;

    public UseCase(DataRepository dataRepository) {
        mDataRepository = dataRepository;
    }

    public abstract void execute(T requestValues, UseCaseCallback<D> callback);

    public interface RequestValue {

    }
}
