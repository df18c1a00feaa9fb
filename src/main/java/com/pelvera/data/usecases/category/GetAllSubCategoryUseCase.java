/*
 * Fetches the sub-categories of one category id, choosing between two
 * DataRepository.getAllSubCategoryByCategory overloads depending on whether the request carries a
 * language value. Both branches wrap the caller's callback the same way and forward the list or
 * error message unchanged, so the only difference between them is whether a language string
 * reaches the repository.
 */
package com.pelvera.data.usecases.category;

import android.text.TextUtils;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.UseCase;

import java.util.List;

public class GetAllSubCategoryUseCase extends UseCase<GetAllSubCategoryUseCase.RequestValue, List<SubCategory>> {
    public GetAllSubCategoryUseCase(DataRepository dataRepository) {
        super(dataRepository);
    }

    @Override
    public void execute(RequestValue requestValue, final UseCaseCallback<List<SubCategory>> callback) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so RequestValue(5)
        // (AcceptLanguage null) and RequestValue(5, "") both take the else branch, while
        // RequestValue(5, "en") uses the overload that takes the language.
        if (!TextUtils.isEmpty(requestValue.AcceptLanguage)) {
            mDataRepository.getAllSubCategoryByCategory(requestValue.Id, requestValue.AcceptLanguage, new UseCaseCallback<List<SubCategory>>() {
                @Override
                public void onSuccess(List<SubCategory> data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        } else {
            // Overload without a language argument; any default language is chosen by the
            // repository.
            mDataRepository.getAllSubCategoryByCategory(requestValue.Id, new UseCaseCallback<List<SubCategory>>() {
                @Override
                public void onSuccess(List<SubCategory> data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        }
    }

    public static class RequestValue implements UseCase.RequestValue {
        /**
         * Category id passed unchanged to whichever overload execute picks.
         */
        int Id;
        /**
         * Left null by the one-argument constructor, which routes execute to the overload without
         * a language.
         */
        String AcceptLanguage;

        public RequestValue(int id) {
            Id = id;
        }

        public RequestValue(int id, String acceptLanguage) {
            Id = id;
            AcceptLanguage = acceptLanguage;
        }
    }
}
