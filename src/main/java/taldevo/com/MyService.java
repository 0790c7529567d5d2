/*
 * Keeps reporting the device position to the server in a loop driven by one Handler. Each run of
 * m_Runnable2 asks GPSTracker for a location. When one is available, ReverseGeocodingTask turns it
 * into an address line, and ADDTask saves that address and posts it with the stored mobile number
 * and the coordinates. ADDTask's result picks the next run: ten seconds after a "successful"
 * reply, one second otherwise, so at most one cycle is in flight. The stopped flag and onDestroy
 * end the loop.
 */
package taldevo.com;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service{
    Handler mHandler2;
    String addressText="";
    /**
     * Set in onDestroy. A task that finishes later and posts the runnable again finds it set, and
     * the run returns at once.
     */
    boolean stopped;

    /**
     * Written by ReverseGeocodingTask on its background thread and read in its onPostExecute to
     * build the ADDTask arguments.
     */
    double _latitude, _longitude;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through start calls.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Repeated start calls also reach here. An existing handler means the loop is already
        // running, so no second loop is started.
        if (mHandler2 != null) return;
        mHandler2 = new Handler();
        mHandler2.postDelayed(m_Runnable2, 1000);

    }

    private final Runnable m_Runnable2 = new Runnable()
    {
        @Override
        public void run()

        {
            if (stopped) return;


            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            String value = sharedPreferences.getString("number", "");


            gps = new GPSTracker(MyService.this);

            // check if GPS enabled
            if (gps.canGetLocation()) {

                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                // No repost here: ADDTask.onPostExecute schedules the next run once the report
                // finishes.
                new ReverseGeocodingTask().execute(new LatLng(latitude, longitude));
            } else {
                // Without a location the loop retries after one second.
                mHandler2.postDelayed(m_Runnable2, 1000);

            }

        }

    };
    GPSTracker gps;
    class ADDTask extends AsyncTask<String, Void, String> {
        String latitude, longitude, address;
        ProgressDialog pd;
        public ADDTask(String latitude, String longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        protected String doInBackground(String... params) {
            // The address is saved under "Address" in the "data" preferences before the upload, so
            // it is kept even if the post fails.
            String data = "";
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Address", address);

            editor.commit();
            try {
                String url = "https://rides.example/Admin/process.php?action=latitute";
                HttpPost postrequest = new HttpPost(url);
                ArrayList<NameValuePair> postlist = new ArrayList<NameValuePair>();
                SharedPreferences sp1 = getSharedPreferences("data", MODE_PRIVATE);
                String mbl = sp1.getString("number", "");
                Log.e("mbl", mbl);
                // The mobile number comes from the "number" preference and is empty if it was
                // never saved.
                postlist.add(new BasicNameValuePair("mobile", mbl));

                postlist.add(new BasicNameValuePair("latitute", latitude));
                postlist.add(new BasicNameValuePair("longitute", longitude));
                postlist.add(new BasicNameValuePair("location", address));
                Log.e("address", addressText);
                postrequest.setEntity(new UrlEncodedFormEntity(postlist));
                HttpClient client = new DefaultHttpClient();
                HttpResponse resp = client.execute(postrequest);
                InputStream is = resp.getEntity().getContent();
                int i = 0;
                // Each byte read becomes one char of data until read returns -1 at the end of the
                // body.
                while ((i = is.read()) != -1) {

                    data += (char) i;

                }
                is.close();
                client.getConnectionManager().shutdown();

            } catch (Exception ex) {

                // On any failure the exception text becomes the result. That text is not JSON, so
                // onPostExecute takes the JSONException branch and retries after one second.
                data = ex.toString();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("result================0" + result);
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                String s = json.getString("result");
                // Only an exact "successful" slows the loop to ten seconds (1000 * 10 ms). Any
                // other result value retries after one second.
                if (s.equals("successful")) {

                    mHandler2.postDelayed(m_Runnable2, 1000 * 10);

                } else {
                    mHandler2.postDelayed(m_Runnable2, 1000);

                }

            } catch (JSONException e) {
                Log.e("json", e.toString());
                mHandler2.postDelayed(m_Runnable2, 1000);


            }

        }
    }
    // Resolves the position to an address and then reports both to the server
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {

        @Override
        protected String doInBackground(LatLng... params) {

            // Reset first, so a failed lookup reports an empty address rather than the one from
            // the previous cycle.
            addressText = "";
            try {
                Geocoder geocoder;

                geocoder = new Geocoder(MyService.this);

                _latitude = params[0].latitude;
                _longitude = params[0].longitude;
                List<Address> addresses = null;

                try {
                    /**
                     * Geocoder.getFromLocation - Returns an array of Addresses
                     * that are known to describe the area immediately
                     * surrounding the given latitude and longitude.
                     */
                    addresses = geocoder.getFromLocation(_latitude, _longitude,
                            1);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (null != addresses && addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // Lines are joined by commas, with none after the last. For example, max index
                    // 2 with the lines "12 Main St", "Springfield" and "USA" gives "12 Main
                    // St,Springfield,USA". An address with no lines skips the loop and leaves the
                    // text empty.
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        if (returnedAddress.getMaxAddressLineIndex() == i)
                            strReturnedAddress.append(
                                    returnedAddress.getAddressLine(i))
                                    .append("");

                        else
                            strReturnedAddress
                                    .append(returnedAddress.getAddressLine(i))
                                    .append(",");
                    }
                    addressText = strReturnedAddress.toString();

                    Log.e("LAT...LONG", "" + addresses);

                }

            } catch (Exception e) {
                e.toString();
            }

            return addressText;
        }

        @Override
        protected void onPostExecute(String addressText) {

            // Coordinates become strings by concatenation, e.g. 12.5 becomes "12.5". An empty
            // address is still reported.
            new ADDTask(_latitude+"", _longitude+"", addressText).execute();

        }
    }
    @Override
    public void onDestroy() {
        // Removing callbacks alone is not enough, because an ADDTask finishing later would post
        // m_Runnable2 again. The flag makes that run return at once.
        stopped = true;
        if (mHandler2 != null) mHandler2.removeCallbacks(m_Runnable2);
    }


}
