/*
 * Turns view actions into use-case calls on one data repository and reports the results back to
 * the view. Each of the five request methods follows the same sequence. It does nothing when mView
 * is null; otherwise it shows progress, wraps its arguments in the use case's RequestValue and
 * executes it. The callback hides progress first, then passes the success value to the matching
 * view method or the error text to showError. This way progress is cleared before any result
 * handler runs.
 */
package com.pelvera.ui.home.feed.beautyfeed;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Feed;
import com.pelvera.data.model.request.SurveyBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.account.SurveyUserInfoUseCase;
import com.pelvera.data.usecases.feed.CommentFeedUseCase;
import com.pelvera.data.usecases.feed.GetAllBeautyFeedUseCase;
import com.pelvera.data.usecases.feed.LikeFeedUseCase;
import com.pelvera.data.usecases.feed.ShareFeedUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class BeautyFeedPresenter extends BasePresenter<BeautyFeedView> {
    /**
     * All five use cases are built once in the constructor and share the repository passed to it.
     */
    private GetAllBeautyFeedUseCase mGetAllBeautyFeedUseCase;
    private LikeFeedUseCase mLikeFeedUseCase;
    private ShareFeedUseCase mShareFeedUseCase;
    private CommentFeedUseCase mCommentFeedUseCase;
    private SurveyUserInfoUseCase mSurveyUserInfoUseCase;

    public BeautyFeedPresenter(Context context, DataRepository dataRepository, BeautyFeedView beautyFeedView) {
        super(context, dataRepository, beautyFeedView);
        mGetAllBeautyFeedUseCase = new GetAllBeautyFeedUseCase(dataRepository);
        mLikeFeedUseCase = new LikeFeedUseCase(dataRepository);
        mShareFeedUseCase = new ShareFeedUseCase(dataRepository);
        mCommentFeedUseCase = new CommentFeedUseCase(dataRepository);
        mSurveyUserInfoUseCase = new SurveyUserInfoUseCase(dataRepository);
    }

    /**
     * Sends the survey body; the returned string goes to onSurveyBack.
     */
    void surveyUserInfo(SurveyBody body) {
        // With no attached view the request is skipped entirely, not queued; the same check guards
        // every method below.
        if (mView != null) {
            mView.showProgress();
            SurveyUserInfoUseCase.RequestValue requestValue =
                    new SurveyUserInfoUseCase.RequestValue(body);
            mSurveyUserInfoUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    mView.hideProgress();
                    mView.onSurveyBack(success);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * pageCount is the page number and itemCount the page size, e.g. page 2 of size 20. The
     * returned list goes to onSuccess unchanged, including an empty one.
     */
    void loadBeautyFeed(int pageCount, int itemCount, String languageCode) {
        if (mView != null) {
            mView.showProgress();
            GetAllBeautyFeedUseCase.RequestValue requestValue =
                    new GetAllBeautyFeedUseCase.RequestValue(pageCount,itemCount, languageCode);
            mGetAllBeautyFeedUseCase.execute(requestValue, new UseCaseCallback<List<Feed>>() {
                @Override
                public void onSuccess(List<Feed> success) {
                    mView.hideProgress();
                    mView.onSuccess(success);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Posts a like for one feed id; the returned message goes to onLikeFeed.
     */
    void likeFeed(int feedId) {
        if (mView != null) {
            mView.showProgress();
            LikeFeedUseCase.RequestValue requestValue =
                    new LikeFeedUseCase.RequestValue(feedId);
            mLikeFeedUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    mView.hideProgress();
                    mView.onLikeFeed(success);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }

    }

    /**
     * Records one share for the feed id; the fragment has already raised the row's share count
     * locally before calling this.
     */
    void shareFeed(int feedId) {
        if (mView != null) {
            mView.showProgress();
            ShareFeedUseCase.RequestValue requestValue =
                    new ShareFeedUseCase.RequestValue(feedId);
            mShareFeedUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    mView.hideProgress();
                    mView.onShareFeed(success);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Sends comment text for a feed id; on success the message goes to onCommentFeed.
     */
    void commentFeed(int id, String text) {
        if (mView != null) {
            mView.showProgress();
            CommentFeedUseCase.RequestValue requestValue =
                    new CommentFeedUseCase.RequestValue(id, text);
            mCommentFeedUseCase.execute(requestValue, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    mView.hideProgress();
                    mView.onCommentFeed(success);
                }

                @Override
                public void onError(String error) {
                    mView.hideProgress();
                    mView.showError(error);
                }
            });
        }
    }
}
