/*
 * Builds several small activities directly and checks what they visibly do. The notice dialog is
 * read back from a static field in AppUtils and dismissed through its positive button. The chat
 * screen is opened after a login, with an empty transcript model. The BP and SpO2 intros are
 * clicked through to the screens they start, and the two video pages are only expected to stay
 * open without showing a toast.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BpActivity;
import com.ixviza.sanket.activity.ChatActivity;
import com.ixviza.sanket.activity.DialogActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.activity.TakeBPActivity;
import com.ixviza.sanket.activity.TakeSpo2Activtiy;
import com.ixviza.sanket.activity.VideoPlayerActivity;
import com.ixviza.sanket.activity.VideosActivity;
import com.ixviza.sanket.model.ReviewDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;

/** The small screens: the old-ECG notice, the chat transcript, the BP and SpO2 intros and the video pages. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    /**
     * Reads and removes the next started intent, so consecutive calls see consecutive starts.
     */
    private static String next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void oldEcgNoticeRunsInBackground() {
        DialogActivity notice = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The dialog the activity showed is read back from this static field in AppUtils.
        AlertDialog dialog = AppUtils.alertDialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal and the finish can be posted to the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void chatOpensWithItsTranscript() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The login comes before the chat activity is built, so a stored session exists when it
        // starts; the intent was created earlier and is only filled in here.
        signUpAndLogin("chat-a", "Chitra", 9876516001L);
        // An empty model is enough, since the test only checks that the activity does not finish.
        start.putExtra("chatArray", new ReviewDatabaseModel());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, start).setup().get();
        assertFalse(chat.isFinishing());
    }

    @Test
    public void introsLeadToTheirScreens() {
        TakeBPActivity bp = Robolectric.buildActivity(TakeBPActivity.class).setup().get();
        bp.findViewById(R.id.btn_yes).performClick();
        assertEquals(BpActivity.class.getName(), next(bp));
        // The same activity is used again after yes, and skip is expected to finish it.
        bp.findViewById(R.id.btn_skip).performClick();
        assertTrue(bp.isFinishing());

        TakeSpo2Activtiy spo2 = Robolectric.buildActivity(TakeSpo2Activtiy.class).setup().get();
        // the intro video cannot load (offline): the wait dialog goes
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Calling the error listener by hand with a null player simulates the video failing to
        // load.
        shadowOf((VideoView) spo2.findViewById(R.id.video_view_spo2)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(wait.isShowing());
        spo2.findViewById(R.id.spo2).performClick();
        // next consumes each intent, so the btn_yes check sees only the start its own click made.
        assertEquals(SpO2Activity.class.getName(), next(spo2));
        spo2.findViewById(R.id.btn_yes).performClick();
        assertEquals(RegisterMyDeviceActivity.class.getName(), next(spo2));
    }

    @Test
    public void videoPagesOpen() {
        Intent player = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoId", "v1");
        assertFalse(Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get().isFinishing());

        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class).putExtra("videoURL", "abc123");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, video).setup().get();
        // Idling runs anything the page posted during setup, so a toast shown at that point would
        // be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(videos.isFinishing());
        // A null latest toast means no toast was shown at all during the test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
