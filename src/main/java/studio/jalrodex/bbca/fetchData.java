/*
 * Downloads ranking text from a fixed HTTP address on a background thread and hands it to the
 * calling drawerActivity. doInBackground returns the whole body, or null on any I/O failure;
 * onPostExecute runs on the main thread and shows a toast for null or passes the text to onFinish.
 */
package studio.jalrodex.bbca;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class fetchData extends AsyncTask<Void, Void, String> {
    String response = "";
    drawerActivity activity;
    WeakReference<drawerActivity> parentActivity;

    public fetchData(drawerActivity callingActivity) {
        // The activity is taken from the weak reference at once and kept in a strong field, and
        // onPostExecute uses that field.
        parentActivity = new WeakReference<>(callingActivity);

        //Get a strong reference to the activity
        activity = parentActivity.get();
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            URL url = new URL("http://ranking.example/bbelo/api/view/public_ranking.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // For an HTTP error status getInputStream throws an IOException, which also ends in a
            // null result.
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            // readLine strips line breaks, so a body with "a" and "b" on two lines becomes "ab".
            while (line != null) {
                line = bufferedReader.readLine();
                if (line != null) response += line;
            }

            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();

            return response;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above.
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            Toast.makeText(activity, "Połączenie z serwerem nieudane", Toast.LENGTH_LONG).show();
        }
        else {
            activity.onFinish(response);
        }
    }

}
