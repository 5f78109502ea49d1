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

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.FollowersActivity;
import com.ixviza.sanket.activity.FollowingActivity;
import com.ixviza.sanket.activity.FriendDetailActivity;
import com.ixviza.sanket.activity.FriendsActivity;
import com.ixviza.sanket.activity.SearchFriendActivity;
import com.ixviza.sanket.model.SearchFriendModel;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import util.SessionManager;

/** Two users: one finds the other and sends a follow request, the other accepts it. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchFollowAcceptAndTheFollowLists() throws Exception {
        signUp("bina-f", "Bina", 9876514002L);
        signUp("asha-f", "Asha", 9876514001L);
        login("asha-f");

        // Asha searches for Bina and sends her a follow request
        FriendsActivity friends = open(FriendsActivity.class);
        ((EditText) friends.findViewById(R.id.edit_text_search_friend)).setText("bina");
        friends.findViewById(R.id.button_search_friend).performClick();
        assertTrue(waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null));
        Intent results = shadowOf(friends).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), results.getComponent().getClassName());
        ArrayList<SearchFriendModel> found = (ArrayList<SearchFriendModel>) results.getSerializableExtra("search_list");
        assertEquals(1, found.size());

        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, results).setup().get();
        row(search.findViewById(R.id.recycler_userList), 0).findViewById(R.id.cardview).performClick();
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("bina-f", detailIntent.getStringExtra("user name"));

        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, detailIntent).setup().get();
        Button follow = detail.findViewById(R.id.buttonFollow);
        follow.performClick();
        assertTrue(waitFor(() -> "Requested".contentEquals(follow.getText())));
        assertFalse(follow.isEnabled());

        // Bina logs in and accepts the pending request
        login("bina-f");
        FriendsActivity binaFriends = open(FriendsActivity.class);
        RecyclerView pending = binaFriends.findViewById(R.id.recycler_pending_friends);
        Button accept = row(pending, 0).findViewById(R.id.text_accept);
        accept.performClick();
        assertTrue(waitFor(() -> "Accepted".contentEquals(accept.getText())));

        // Asha is in Bina's followers
        FollowersActivity followers = open(FollowersActivity.class);
        assertTrue(waitFor(() -> !AppUtils.dialog.isShowing()));
        RecyclerView followerList = followers.findViewById(R.id.follower_recycler_view);
        assertNotNull(row(followerList, 0));
        assertTrue(showsText(row(followerList, 0), "asha-f"));

        // Bina is in Asha's following once her screen has synced the lists from the server
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "asha-f");
        open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        FollowingActivity following = open(FollowingActivity.class);
        assertTrue(waitFor(() -> !AppUtils.progressDialog.isShowing()));
        RecyclerView followingList = following.findViewById(R.id.follower_recycler_view);
        assertTrue(showsText(row(followingList, 0), "bina-f"));
    }
}
