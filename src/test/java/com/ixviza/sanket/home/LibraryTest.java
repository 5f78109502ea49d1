/*
 * Checks the library screen from end to end against seeded server content. Before the class, one
 * banner, one blog and one video are seeded under the content paths. The test waits for the loads,
 * clicks the blog card and then the video's play button, and expects each click to start a view
 * intent on its seeded URL. After the class the same paths are emptied again.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.showsText;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.LibraryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The library: banners, blogs and short videos from the backend; a blog or a video opens its link. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
        // Each seed holds exactly one item, which is why the test later waits for an item count of
        // 1 in each list.
        BackendServer.seed("content/banners", "{\"data\":[{\"bannerPicture\":\"http://127.0.0.1/b1.png\"}]}");
        BackendServer.seed("content/insights", "{\"data\":[{\"headerName\":\"Know your ECG\","
                + "\"socialMediaName\":\"Sanket\",\"postedDate\":\"2024-05-01\",\"thumbnail\":\"\","
                + "\"url\":\"https://blog.example/ecg\"}]}");
        BackendServer.seed("content/videos", "{\"data\":[{\"thumbnail\":\"Not Provided\","
                + "\"url\":\"https://video.example/bp\"}]}");
    }

    /** The dashboard shows the same banners and insights: other tests start without them. */
    @AfterClass
    public static void clearContent() {
        // Each path gets an empty data array, so later loads in the run answer with no items.
        for (String path : new String[]{"content/banners", "content/insights", "content/videos"}) {
            BackendServer.seed(path, "{\"data\":[]}");
        }
    }

    @Test
    public void bannersBlogsAndVideosOpenTheirLinks() throws Exception {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView banners = library.findViewById(R.id.library_image_in_recycler_view);
        RecyclerView blogs = library.findViewById(R.id.blogs);
        // The content arrives through callbacks on the main looper, so the counts are polled
        // rather than read right after setup; both lists must hold their single item before the
        // clicks.
        assertTrue(waitFor(() -> banners.getAdapter().getItemCount() == 1 && blogs.getAdapter().getItemCount() == 1));

        assertTrue(showsText(row(blogs, 0), "Know your ECG"));
        // row lays the list out first so the row view exists; the card inside that row is what
        // takes the click.
        row(blogs, 0).findViewById(R.id.card_view6544).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call for the video
        // sees only the video's intent.
        Intent blog = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("https://blog.example/ecg", blog.getDataString());

        ((ViewPager) library.findViewById(R.id.view_pager_library)).setCurrentItem(1);
        // The videos list is looked up only after the pager has moved to its second page.
        RecyclerView videos = library.findViewById(R.id.video_view_for_library12);
        assertTrue(waitFor(() -> videos != null && videos.getAdapter().getItemCount() == 1));
        row(videos, 0).findViewById(R.id.play_video2311).performClick();
        assertEquals("https://video.example/bp", shadowOf(library).getNextStartedActivity().getDataString());
    }
}
