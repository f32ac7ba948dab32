/*
 * Runs the lesson sync end to end against a local Parse server; the Spotlight class is emptied
 * before and after each test. Lessons are created through the Parse REST API and then the app is
 * launched. The test checks the toast text, the home list size and the stored sync mark: at start,
 * on pulls to refresh, on a refused query and with no network. The swipe listener is taken from
 * SwipeRefreshLayout by reflection, so a pull can be started without a gesture.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbelio.edu.spotlight.util.StorageUtil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs against the Parse server that scripts/parse-server.sh starts. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static final String SERVER = "http://127.0.0.1:1337/parse/";

    /**
     * Sends one REST request with the Parse app id and master key headers, and fails the test
     * unless the status is 2xx. Dividing by 100 keeps the status class, so 201 gives 2 and 404
     * gives 4.
     */
    private static void call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "spotlight");
        String masterKey = System.getenv("PARSE_MASTER_KEY");
        // The master key comes from PARSE_MASTER_KEY when that variable is set.
        connection.setRequestProperty("X-Parse-Master-Key", masterKey == null ? "spotlight-master" : masterKey);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(method + " " + path, 2, connection.getResponseCode() / 100);
        connection.disconnect();
    }

    /**
     * Creates one Spotlight object. released is sent as a Parse Date object with an ISO time, so
     * the server stores it as a date rather than as a string.
     */
    private static void addLesson(String title, String category, String released) throws Exception {
        call("POST", "classes/Spotlight", new JSONObject()
                .put("title", title).put("content", "<p>" + title + "</p>").put("category", category)
                .put("desc", "New lesson").put("audio", "https://audio.belbelio.edu/spotlight/new.mp3")
                .put("avatar", "https://images.belbelio.edu/spotlight/new-thumb.jpg")
                .put("released", new JSONObject().put("__type", "Date").put("iso", released)).toString());
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Captured once when the class loads, so the zone a test changes can be put back afterwards.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    @After
    public void emptyTheServer() throws Exception {
        // Runs before and after every test: it restores the default zone and purges all Spotlight
        // objects, so no test sees another test's lessons.
        TimeZone.setDefault(ZONE);
        call("DELETE", "purge/Spotlight", null);
    }

    @Test
    public void newLessonsArriveAtStartAndOnPull() throws Exception {
        // A zone whose short name ("CET") the legacy Date(String) parser does not read.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        addLesson("Rivers of the World", "science-and-technology", "2026-01-05T10:00:00.000Z");
        addLesson("A Life in Music", "biography", "2026-01-06T10:00:00.500Z");
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView home = Host.tabList(activity, 0);
        // Both new lessons are reported in one toast that names their categories in order. The
        // list must then hold ten items, with the latest release first.
        Host.await(() -> toast("2 lessons added to Science and Technology, Biography."));
        Host.await(() -> home.getAdapter().getCount() == 10);
        assertEquals("A Life in Music", ((JSONObject) home.getAdapter().getItem(0)).getString("title"));
        // The sync mark is the newest released time as epoch milliseconds, with its 500 ms part
        // included. It must come out the same under the default zone set above.
        assertEquals(String.valueOf(Instant.parse("2026-01-06T10:00:00.500Z").toEpochMilli()), StorageUtil.loadString(activity, "DATE_SYNC", null));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // mListener is private in SwipeRefreshLayout, so reflection reads it in order to call the
        // app's refresh listener directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
        pull.onRefresh();
        // With nothing newer on the server, the pull reports No new lessons.
        Host.await(() -> toast("No new lessons."));

        // A third lesson with a later release arrives on the next pull, bringing the list to
        // eleven.
        addLesson("Three New Ideas", "society", "2026-01-07T10:00:00.000Z");
        pull.onRefresh();
        Host.await(() -> toast("1 lessons added to Society."));
        Host.await(() -> home.getAdapter().getCount() == 11);

        // A query that the server refuses still ends the pull.
        call("PUT", "schemas/Spotlight", "{\"classLevelPermissions\":{\"find\":{}}}");
        // An empty find permission makes the server refuse the query, yet the pull must still
        // clear the refreshing state. The finally block restores open permissions so that later
        // runs can query again.
        try {
            refresh.setRefreshing(true);
            pull.onRefresh();
            Host.await(() -> !refresh.isRefreshing());
        } finally {
            call("PUT", "schemas/Spotlight", "{\"classLevelPermissions\":{\"find\":{\"*\":true},\"get\":{\"*\":true},"
                    + "\"count\":{\"*\":true},\"create\":{\"*\":true},\"update\":{\"*\":true},\"delete\":{\"*\":true},"
                    + "\"addField\":{\"*\":true},\"protectedFields\":{\"*\":[]}}}");
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the pull stops with the network message. The lesson added on the
        // server does not reach the list, which stays at eleven.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        addLesson("Offline Lesson", "society", "2026-01-08T10:00:00.000Z");
        pull.onRefresh();
        Host.idle();
        assertTrue(toast(activity.getString(R.string.network_pull_message)));
        assertEquals(11, home.getAdapter().getCount());
    }
}
