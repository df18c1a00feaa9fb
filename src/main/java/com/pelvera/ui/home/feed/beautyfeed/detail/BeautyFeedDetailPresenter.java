/*
 * Drives the beauty-feed detail screen by turning fragment requests into use-case calls on one
 * shared `DataRepository`. Each action builds its use case's `RequestValue`, runs it, and forwards
 * the success value or error message to the view. Like, share, comment and comment-list calls show
 * progress first and hide it in both callbacks. A translation fetch shows no progress. Every call
 * is skipped when no view is attached at the moment it is made.
 */
package com.pelvera.ui.home.feed.beautyfeed.detail;

import android.content.Context;

import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.CommentFeed;
import com.pelvera.data.model.Feed;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.usecases.feed.CommentFeedUseCase;
import com.pelvera.data.usecases.feed.GetBeautyFeedUseCase;
import com.pelvera.data.usecases.feed.GetCommentFeedUseCase;
import com.pelvera.data.usecases.feed.LikeFeedUseCase;
import com.pelvera.data.usecases.feed.ShareFeedUseCase;
import com.pelvera.ui.BasePresenter;

import java.util.List;

public class BeautyFeedDetailPresenter extends BasePresenter<BeautyFeedDetailView> {

    private CommentFeedUseCase mCommentFeedUseCase;
    private LikeFeedUseCase mLikeFeedUseCase;
    private ShareFeedUseCase mShareFeedUseCase;
    private GetCommentFeedUseCase mGetCommentFeedUseCase;
    private GetBeautyFeedUseCase mGetBeautyFeedUseCase;

    /**
     * All five use cases are created once here and reused by every later call.
     */
    public BeautyFeedDetailPresenter(Context context, DataRepository repository, BeautyFeedDetailView view) {
        super(context, repository, view);
        mCommentFeedUseCase = new CommentFeedUseCase(repository);
        mLikeFeedUseCase = new LikeFeedUseCase(repository);
        mShareFeedUseCase = new ShareFeedUseCase(repository);
        mGetCommentFeedUseCase = new GetCommentFeedUseCase(repository);
        mGetBeautyFeedUseCase = new GetBeautyFeedUseCase(repository);
    }

    /**
     * Fetches feed `id` in `languageCode` without a progress indicator. It hands the code back
     * with the result so the view knows which language the returned `Feed` is in.
     */
    void getTranslatedFeed(int id, String languageCode) {
        if (mView != null) {
            GetBeautyFeedUseCase.RequestValue value = new GetBeautyFeedUseCase.RequestValue(id, languageCode);
            mGetBeautyFeedUseCase.execute(value, new UseCaseCallback<Feed>() {
                @Override
                public void onSuccess(Feed result) {
                    // `languageCode` is captured from the enclosing call, so a late response still
                    // reports the language that was asked for.
                    mView.onLoadTranslatedFeed(languageCode, result);
                }

                @Override
                public void onError(String message) {
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Loads comments for feed `id`. Progress is hidden before the list or error reaches the view,
     * so the view never sees progress still shown alongside a result.
     */
    void getCommentFeed(int id, int page, int pageSize) {
        if (mView != null) {
            mView.showProgress();
            GetCommentFeedUseCase.RequestValue value = new GetCommentFeedUseCase.RequestValue(id, page, 20);
            mGetCommentFeedUseCase.execute(value, new UseCaseCallback<List<CommentFeed>>() {
                @Override
                public void onSuccess(List<CommentFeed> result) {
                    mView.hideProgress();
                    mView.listCommentFeed(result);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Sends a like for `feedId` and passes the use case's result string unchanged to `onLikeFeed`.
     */
    void likeFeed(int feedId) {
        if (mView != null) {
            mView.showProgress();
            LikeFeedUseCase.RequestValue value = new LikeFeedUseCase.RequestValue(feedId);
            mLikeFeedUseCase.execute(value, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView.hideProgress();
                    mView.onLikeFeed(result);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Same flow as `likeFeed`, reporting through `onShareFeed`.
     */
    void shareFeed(int feedId) {
        if (mView != null) {
            mView.showProgress();
            ShareFeedUseCase.RequestValue value = new ShareFeedUseCase.RequestValue(feedId);
            mShareFeedUseCase.execute(value, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView.hideProgress();
                    mView.onShareFeed(result);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }

    /**
     * Posts `content` as a comment on feed `id`; the text is forwarded here without any checks.
     */
    void commentFeed(int id, String content) {
        if (mView != null) {
            mView.showProgress();
            CommentFeedUseCase.RequestValue value = new CommentFeedUseCase.RequestValue(id, content);
            mCommentFeedUseCase.execute(value, new UseCaseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView.hideProgress();
                    mView.onCommentFeed(result);
                }

                @Override
                public void onError(String message) {
                    mView.hideProgress();
                    mView.showError(message);
                }
            });
        }
    }
}
