/*
 * Tests drive the RemoteDataSource singleton directly, each call with an Answer callback, then
 * wait on the main looper until that callback has fired. Reads and writes go to the backend stub
 * as the signed-in user. backend.fail makes a route answer with a chosen status and body, so one
 * route can be checked against refusals, bare server errors and bad requests. A token the backend
 * does not accept shows what a 401 does: it wipes the stored session and starts SignInActivity.
 */
package com.pelvera.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Brand;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.SubCategory;
import com.pelvera.data.source.remote.RemoteDataSource;
import com.pelvera.ui.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The one path every screen takes to the backend: reads, writes, server errors and 401. */
public class RemoteDataSourceTest extends AppTestBase {

    /** Records the one answer a call gets. */
    private static class Answer<T> implements UseCaseCallback<T> {
        /**
         * Holds null when the call fails, and error holds null when it succeeds.
         */
        T data;
        String error;
        /**
         * Set by both callbacks, so await ends on success and on failure alike.
         */
        boolean done;

        @Override
        public void onSuccess(T response) {
            data = response;
            done = true;
        }

        @Override
        public void onError(String message) {
            error = message;
            done = true;
        }
    }

    private RemoteDataSource remote() {
        return RemoteDataSource.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsAndWritesReachTheBackend() {
        signIn("anna@example.com", "password1");
        Answer<List<SubCategory>> groups = new Answer<>();
        remote().getAllSubCategoryByCategory(1, groups);
        await(() -> groups.done);
        // Subcategory 1 holds "Foundation" on the backend stub, so this only passes if the list
        // came back parsed.
        assertTrue(groups.data.stream().anyMatch(s -> "Foundation".equals(s.getName())));

        Answer<String> favourite = new Answer<>();
        remote().favoriteBrand(2, favourite);
        await(() -> favourite.done);
        assertEquals(null, favourite.error);
        Answer<List<Brand>> favourites = new Answer<>();
        // Reading the favourites back proves the write reached the server and was not just
        // answered.
        remote().getFavoriteBrand(backend.userId("anna@example.com"), 1, 10, favourites);
        await(() -> favourites.done);
        assertTrue(favourites.data.stream().anyMatch(b -> b.getId() == 2));
    }

    @Test
    public void serverMessageReachesOnError() {
        Answer<?> login = new Answer<>();
        // The raw cast lets an Answer<?> stand in for whatever callback type loginInternal
        // expects.
        remote().loginInternal("anna@example.com", "wrong-password", (UseCaseCallback) login);
        await(() -> login.done);
        assertEquals("Email or password is incorrect", login.error);

        signIn("anna@example.com", "password1");
        Answer<String> change = new Answer<>();
        remote().changePassword("not-the-password", "password9", change);
        await(() -> change.done);
        // Only a non-empty message is required, because its text comes from the server.
        assertTrue(change.error, change.error.length() > 0);
    }

    @Test
    public void brokenAnswersReachOnError() {
        signIn("anna@example.com", "password1");
        String cantGetData = RuntimeEnvironment.getApplication().getString(R.string.CantGetData);
        // A 200 whose body carries an error still goes to onError, with the first errorMessage
        // entry as its text.
        backend.fail("POST Brand/FavoriteBrand", 200, "{\"error\":{\"errorMessage\":[\"Not now\"]}}");
        Answer<String> refused = new Answer<>();
        remote().favoriteBrand(2, refused);
        await(() -> refused.done);
        assertEquals("Not now", refused.error);

        // A 500 with no body falls back to the app's CantGetData string.
        backend.fail("POST Brand/FavoriteBrand", 500, null);
        Answer<String> favourite = new Answer<>();
        remote().favoriteBrand(2, favourite);
        await(() -> favourite.done);
        assertEquals(cantGetData, favourite.error);

        // A 400 falls back to the generic text too, even when its body has a data field; "Closed"
        // is not passed on.
        backend.fail("GET Category/GetAllSubCategoryByCategory", 400, "{\"data\":\"Closed\"}");
        Answer<List<SubCategory>> groups = new Answer<>();
        remote().getAllSubCategoryByCategory(1, groups);
        await(() -> groups.done);
        assertEquals(cantGetData, groups.error);

        backend.fail("POST Product/CreateProduct", 500, null);
        Answer<ProductDetail> created = new Answer<>();
        remote().createProduct("Serum", "Light", "", 1, "5701234567890", "", 1, created);
        await(() -> created.done);
        assertEquals(cantGetData, created.error);
    }

    @Test
    public void unauthorizedSignsTheUserOut() {
        // No signIn here, so the backend does not know the token and answers 401.
        prefs().setToken("expired");
        prefs().setUserName("Anna");
        DataUtils.AUTH_TOKEN = "expired";
        Answer<?> profile = new Answer<>();
        remote().getUserProfile((UseCaseCallback) profile);
        await(() -> profile.done);
        assertEquals("", prefs().getToken());
        assertEquals("", prefs().getUserName());
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());

        prefs().setToken("expired");
        Answer<String> like = new Answer<>();
        remote().likeFeed(1, like);
        // This waits for the token to be wiped, not for the callback. The second check shows a
        // later 401 starts sign-in again, not only the first one.
        await(() -> prefs().getToken().isEmpty());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
