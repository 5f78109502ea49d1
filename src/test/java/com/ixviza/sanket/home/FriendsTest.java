/*
 * Covers following between users from end to end: search, request, accepting, deleting and
 * cancelling pending requests, the follower and following lists, follow back, unfollow, and
 * opening a friend's health. Each test signs users up and often sets up follows straight on the
 * backend through the follow helper. It then logs in as one user and drives the screens, checking
 * results on screen, on the server through serverList, and at times in FollowDatabase or
 * HealthDatabase. The ApiClient singleton is cleared before each test. The one test that stops the
 * backend starts it again in a finally block.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.login;
import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.showsText;
import static com.ixviza.sanket.home.HomeTestSupport.signUp;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.FollowersActivity;
import com.ixviza.sanket.activity.FollowingActivity;
import com.ixviza.sanket.activity.FriendDetailActivity;
import com.ixviza.sanket.activity.FriendsActivity;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.SearchFriendActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.SearchFriendModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import api.ApiClient;
import app.database.FollowDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import util.SessionManager;

/**
 * Two users: one finds the other and sends a follow request, the other accepts, deletes or cancels
 * it; the follow lists, follow back and unfollow; a friend's health and the way back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    /** ApiClient keeps the session of the first test's Application: dropped as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        // The field is reached through reflection with setAccessible; nulling it lets the next use
        // of ApiClient create its instance again for this test.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** POST sends a follow request of user to other, PUT accepts other's request, DELETE removes the follow. */
    private static void follow(String method, String user, String other) throws Exception {
        // The path names the acting user and the body the other user; the HTTP method chooses
        // between request, accept and removal.
        HomeTestSupport.request(method, "accounts/" + user + "/follow",
                "{\"data\":{\"type\":\"account\",\"attributes\":{\"username\":\"" + other + "\"}}}");
    }

    /** The user's follower or following list on the server. */
    private static JsonArray serverList(String user, String list) throws Exception {
        // The search answers with a list of accounts, so the loop keeps only the entry whose
        // username equals the one asked for.
        JsonArray found = JsonParser.parseString(HomeTestSupport.request("GET", "accounts/search/" + user, null))
                .getAsJsonObject().getAsJsonArray("data");
        for (JsonElement e : found) {
            JsonObject attributes = e.getAsJsonObject().getAsJsonObject("attributes");
            if (user.equals(attributes.get("username").getAsString())) {
                return attributes.getAsJsonArray(list);
            }
        }
        // A missing account fails the test here, rather than handing null to the caller's size
        // check.
        throw new AssertionError("no account " + user);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen) {
        // The activity is built from an explicit intent on the application context and run through
        // setup before it is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchFollowAcceptAndTheFollowLists() throws Exception {
        // The receiver is signed up first; the sender is signed up last and is the one logged in
        // for the search.
        signUp("bina-f", "Bina", 9876514002L);
        signUp("asha-f", "Asha", 9876514001L);
        login("asha-f");

        // Asha searches for Bina and sends her a follow request
        FriendsActivity friends = open(FriendsActivity.class);
        ((EditText) friends.findViewById(R.id.edit_text_search_friend)).setText("bina");
        friends.findViewById(R.id.button_search_friend).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the one
        // read on the next line.
        assertTrue(waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null));
        Intent results = shadowOf(friends).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), results.getComponent().getClassName());
        // The results reach SearchFriendActivity as a serializable list extra; the search text
        // matches exactly one account.
        ArrayList<SearchFriendModel> found = (ArrayList<SearchFriendModel>) results.getSerializableExtra("search_list");
        assertEquals(1, found.size());

        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, results).setup().get();
        row(search.findViewById(R.id.recycler_userList), 0).findViewById(R.id.cardview).performClick();
        // The detail intent is read from the application's shadow rather than from the search
        // activity's.
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("bina-f", detailIntent.getStringExtra("user name"));

        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, detailIntent).setup().get();
        Button follow = detail.findViewById(R.id.buttonFollow);
        follow.performClick();
        assertTrue(waitFor(() -> "Requested".contentEquals(follow.getText())));
        // After the request is sent, the button reads Requested and is disabled, so it cannot send
        // a second request.
        assertFalse(follow.isEnabled());

        // Bina logs in and accepts the pending request
        login("bina-f");
        FriendsActivity binaFriends = open(FriendsActivity.class);
        RecyclerView pending = binaFriends.findViewById(R.id.recycler_pending_friends);
        // The receiver's only pending row is the incoming request, so row 0 holds its accept
        // button.
        Button accept = row(pending, 0).findViewById(R.id.text_accept);
        accept.performClick();
        assertTrue(waitFor(() -> "Accepted".contentEquals(accept.getText())));

        // Asha is in Bina's followers
        FollowersActivity followers = open(FollowersActivity.class);
        // FollowersActivity shows AppUtils.dialog while loading, so the list is read only after
        // that dialog closes.
        assertTrue(waitFor(() -> !AppUtils.dialog.isShowing()));
        RecyclerView followerList = followers.findViewById(R.id.follower_recycler_view);
        assertNotNull(row(followerList, 0));
        assertTrue(showsText(row(followerList, 0), "asha-f"));

        // Bina is in Asha's following once her screen has synced the lists from the server
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "asha-f");
        FollowingActivity following = open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        RecyclerView followingList = following.findViewById(R.id.follower_recycler_view);
        // The receiver appears in the sender's following list only because the accept above was
        // stored on the server.
        assertTrue(showsText(row(followingList, 0), "bina-f"));
    }

    @Test
    public void theReceiverDeletesARequestAndTheSenderCancelsHers() throws Exception {
        signUp("dev-f", "Dev", 9876514011L);
        signUp("esha-f", "Esha", 9876514012L);
        signUp("farid-f", "Farid", 9876514013L);
        // Both requests are made straight on the server, one to the user who logs in and one from
        // that user, so the pending list holds one row of each kind.
        follow("POST", "dev-f", "esha-f");
        follow("POST", "esha-f", "farid-f");
        login("esha-f");

        // Row 0: Dev's request to Esha (accept row); row 1: Esha's request to Farid (resend row)
        FriendsActivity friends = open(FriendsActivity.class);
        RecyclerView pending = friends.findViewById(R.id.recycler_pending_friends);
        row(pending, 0).findViewById(R.id.text_delete).performClick();
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() == 1));
        // Deleting the incoming request also removes it on the server, leaving the requester's
        // following list empty.
        assertEquals(0, serverList("dev-f", "following").size());

        // After the removal, the outgoing request moves up to row 0; its txt_del button cancels
        // it, and the target's follower list on the server empties.
        assertTrue(showsText(row(pending, 0), "farid-f"));
        row(pending, 0).findViewById(R.id.txt_del).performClick();
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() == 0));
        assertEquals(0, serverList("farid-f", "follower").size());

        // The stored follow lists hold no pending request any more
        assertEquals(View.VISIBLE, open(FriendsActivity.class).findViewById(R.id.text_no_pending).getVisibility());
    }

    @Test
    public void aDeleteTappedTwiceRemovesOnlyItsOwnRow() throws Exception {
        signUp("ivan-f", "Ivan", 9876514051L);
        signUp("jaya-f", "Jaya", 9876514052L);
        signUp("kabir-f", "Kabir", 9876514053L);
        follow("POST", "ivan-f", "jaya-f");
        // Two incoming requests give two rows, and only the first row's delete view is tapped.
        follow("POST", "kabir-f", "jaya-f");
        login("jaya-f");
        RecyclerView pending = open(FriendsActivity.class).findViewById(R.id.recycler_pending_friends);
        View delete = row(pending, 0).findViewById(R.id.text_delete);
        delete.performClick();
        delete.performClick(); // again, before the first answer is back
        // Fewer than two rows means the first answer has been applied; the second answer may still
        // be on its way.
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() < 2));
        long end = System.currentTimeMillis() + 1000; // the second answer, from this machine
        while (System.currentTimeMillis() < end) {
            // The main looper is drained every 10 milliseconds for one second, so a late callback
            // for the second tap is applied before the count is read; exactly one row must remain.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    @Test
    public void aCancelThatDoesNotReachTheServerClosesItsWaitDialog() throws Exception {
        signUp("gita-f", "Gita", 9876514021L);
        signUp("hari-f", "Hari", 9876514022L);
        follow("POST", "gita-f", "hari-f");
        login("gita-f");
        FriendsActivity friends = open(FriendsActivity.class);
        RecyclerView pending = friends.findViewById(R.id.recycler_pending_friends);
        // With the server stopped, the cancel cannot complete; the wait dialog is still expected
        // to close.
        backend.BackendServer.stop(); // the network drops
        try {
            row(pending, 0).findViewById(R.id.txt_del).performClick();
            assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        } finally {
            // The restart sits in finally because the backend is started only once for the class;
            // a failed assertion would otherwise leave the later tests without a server.
            HomeTestSupport.startBackend();
        }
        // The row stays in place because the server never confirmed the cancel.
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    @Test
    public void followBackFromFollowersAndUnfollowFromFollowing() throws Exception {
        signUp("gita-f", "Gita", 9876514021L);
        signUp("hari-f", "Hari", 9876514022L);
        follow("POST", "gita-f", "hari-f");
        // The request and its accept are made on the server, so the user who logs in next starts
        // with this follower already in place.
        follow("PUT", "hari-f", "gita-f");

        // Hari follows his follower Gita back
        login("hari-f");
        FollowersActivity followers = open(FollowersActivity.class);
        assertTrue(waitFor(() -> !AppUtils.dialog.isShowing()));
        Button followBack = row(followers.findViewById(R.id.follower_recycler_view), 0).findViewById(R.id.text_delete);
        // A follower the user does not follow yet shows Follow Back on the button the pending list
        // uses for delete.
        assertEquals("Follow Back", followBack.getText().toString());
        followBack.performClick();
        assertTrue(waitFor(() -> "Requested".contentEquals(followBack.getText())));
        // The server lists the follow back at once: the first entry in the other account's
        // followers is the user who tapped it.
        assertEquals("hari-f", serverList("gita-f", "follower").get(0).getAsJsonObject().get("username").getAsString());

        // Gita unfollows Hari: the screen closes, the server and the stored lists no longer hold him
        login("gita-f");
        FollowingActivity following = open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        row(following.findViewById(R.id.follower_recycler_view), 0).findViewById(R.id.text_delete).performClick();
        // Unfollowing closes the following screen; the server's following list and the following
        // JSON stored in FollowDatabase both lose the removed account.
        assertTrue(waitFor(following::isFinishing));
        assertEquals(0, serverList("gita-f", "following").size());
        assertFalse(new FollowDatabase(following).getFollows("gita-f").get(0).followingJson.contains("hari-f"));
    }

    @Test
    public void aFriendsHealthOpensInFriendModeAndLeavingItEndsIt() throws Exception {
        signUp("ila-f", "Ila", 9876514031L);
        signUp("jai-f", "Jai", 9876514032L);
        follow("POST", "ila-f", "jai-f");
        follow("PUT", "jai-f", "ila-f");
        // One blood pressure record is posted for the friend, so the download below has exactly
        // one record to store.
        HomeTestSupport.request("POST", "health/jai-f/bp",
                "{\"data\":{\"type\":\"bp\",\"attributes\":{\"systolic\":128,\"diastolic\":84}}}");
        login("ila-f");

        FollowingActivity following = open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        row(following.findViewById(R.id.follower_recycler_view), 0).findViewById(R.id.card).performClick();
        assertTrue(waitFor(() -> shadowOf(following).peekNextStartedActivity() != null));
        Intent history = shadowOf(following).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("jai-f", history.getStringExtra("username"));
        // Opening a friend stores that friend's health records in HealthDatabase under the
        // friend's username; the single record holds the posted systolic value.
        List<HealthDatabaseModel> records = new HealthDatabase(following).getHealthByUserName("jai-f");
        assertEquals(1, records.size());
        assertTrue(records.get(0).healthJsonData.contains("\"systolic\":128"));
        SessionManager session = new SessionManager(following);
        // The friend_data flag in the session marks friend mode, and it is already set when the
        // detail intent is started.
        assertTrue(session.getBoolean("friend_data"));

        ActivityController<HistoryDetailActivity> friendHistory = Robolectric.buildActivity(HistoryDetailActivity.class, history).setup();
        friendHistory.get().onBackPressed();
        // The flag is read after the full pause, stop and destroy, since leaving the friend's
        // history is what turns friend mode off.
        friendHistory.pause().stop().destroy();
        assertFalse(session.getBoolean("friend_data"));
    }

    @Test
    public void aForbiddenHealthDownloadAsksToLoginAgain() throws Exception {
        signUp("kiran-f", "Kiran", 9876514041L);
        signUp("lata-f", "Lata", 9876514042L);
        follow("POST", "kiran-f", "lata-f");
        follow("PUT", "lata-f", "kiran-f");
        login("kiran-f");

        FollowingActivity following = open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        // Lata removes Kiran; his phone still lists her until the next sync
        follow("DELETE", "lata-f", "kiran-f");
        row(following.findViewById(R.id.follower_recycler_view), 0).findViewById(R.id.card).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(following).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(following).getNextStartedActivity().getComponent().getClassName());
    }
}
