/*
 * Drives the ranking screen under Robolectric: openRanking reaches it from the 2016 home list and
 * waits for its download, and rows reads back what the list shows. Network access is steered
 * through the JVM-wide http.proxyHost and http.proxyPort properties, which useProxy sets and
 * clearProxy removes after each test. One test points them at a local ranking server process and
 * checks the sorted rows and the name filter. The other points them at a port where nothing
 * listens and checks the failure toast.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @After
    public void clearProxy() {
        // These properties are JVM-wide, so clearing them after every test keeps a proxy from one
        // test out of the requests of the next one.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** Opens home row 7 of the 2016 edition and waits (a few seconds at most) for fetchData to answer. */
    static ListView openRanking() throws InterruptedException {
        MainActivity home = MainActivityTest.start(MainActivity.class, "BB2016");
        ((ListView) home.findViewById(R.id.lv_mainList)).performItemClick(null, 7, 7);
        // The click only records the intent it starts, because Robolectric does not launch it, so
        // the Ranking activity is built here from that intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Ranking.class, MainActivityTest.classOf(intent));
        Ranking ranking = Robolectric.buildActivity(Ranking.class, intent).setup().get();
        ListView list = ranking.findViewById(R.id.lv_ranking);
        // Polls at most 50 times at 100 ms, about five seconds, and stops once rows appear or a
        // toast is shown. Idling delivers results posted to the main looper, and the sleep gives
        // the background download real time to run.
        for (int i = 0; i < 50 && list.getCount() == 0 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return list;
    }

    /** Each row as shown: "position coach points". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Each row is built fresh from the adapter, so the current filtered contents are read
            // even without a new layout pass.
            rows.add(((TextView) row.findViewById(R.id.lp)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rankingCoachItem)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rankingPointsItem)).getText());
        }
        return rows;
    }

    @Test
    public void showsTheServersRankingAndFiltersItByName() throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process stub = new ProcessBuilder(java, "stubs/RankingServer.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            String first = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // The server's first output line ends with its port after the last space. Starting it
            // with port 0 lets the system choose a free port.
            useProxy(Integer.parseInt(first.substring(first.lastIndexOf(' ') + 1)));
            ListView list = openRanking();
            // Runs the download once more, directly, to check that the raw answer is a complete
            // JSON array ending with ']'.
            assertTrue(new fetchData((Ranking) list.getContext()).doInBackground().endsWith("]"));

            // stubs/ranking.csv by points, ties in file order.
            assertEquals(Arrays.asList("1 ElfPassMaster 1820", "2 UndeadUli 1750", "3 Łukasz_K 1712.5",
                    "4 SkavenSpeed 1655.75", "5 ChaosCup2019 1655.75", "6 Ogre_Ziółko 1601",
                    "7 DwarfLord 1580.25", "8 DwarfKing 1580.25", "9 Nurgle'sFinest 1532",
                    "10 OrcSmasher 1498", "11 Gobbo_Tricks 1403.5", "12 LizardBrain 1366.25"), rows(list));

            // The search field is reached through the list's parent view.
            EditText search = ((View) list.getParent()).findViewById(R.id.et_rankingSearch);
            search.setText("dwarf");
            // Lower-case "dwarf" keeps both Dwarf coaches, so matching ignores case, and the rows
            // keep their full-ranking positions 7 and 8.
            assertEquals(Arrays.asList("7 DwarfLord 1580.25", "8 DwarfKing 1580.25"), rows(list));
            search.setText("");
            assertEquals(12, rows(list).size());
        } finally {
            // Ends the server process even when an assertion fails, so it does not outlive the
            // test.
            stub.destroy();
        }
    }

    @Test
    public void failedDownloadShowsTheToastAndNoRows() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so the proxy address points at a port where
        // nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useProxy(closedPort);
        ListView list = openRanking();
        // The toast text is compared exactly, and the list must stay empty.
        assertEquals("Połączenie z serwerem nieudane", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }
}
