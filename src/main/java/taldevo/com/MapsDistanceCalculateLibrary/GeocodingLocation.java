/*
 * Resolves a free-text address to coordinates on a background thread using the platform Geocoder,
 * and reports the outcome to a caller-supplied Handler. The worker keeps at most the first match
 * and formats it as a "lat,lng" string. Its finally block then posts one Message with what set to
 * 1 in both outcomes. On success the Bundle carries parsed geolatitude and geolongitude doubles
 * plus the pair string under "address". On failure it carries only an explanatory text under
 * "address", so receivers can tell the cases apart only by whether the double keys are present.
 */
package taldevo.com.MapsDistanceCalculateLibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";
    double latitude;
    SharedPreferences preferences;

    /**
     * Returns at once because the lookup runs on a new thread; the result arrives later on
     * whatever thread the handler's Looper belongs to, so a UI handler is not blocked.
     */
    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    // Asks for a single candidate. A null or empty list leaves result null, which
                    // sends control to the failure branch in finally.
                    List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // Produces, for example, "12.5,77.25". Double's string form always uses
                        // '.' as its decimal point, so the later split on ',' yields exactly two
                        // parts.
                        sb.append(address.getLatitude()).append(",");
                        sb.append(address.getLongitude()).append("");
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    // The IOException is only logged. result stays null, so the finally block
                    // still notifies the handler, using the failure text.
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {
                    // Building the message in finally means the handler hears back after a match,
                    // after no match, and after an IOException alike.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        // Reverses the formatting above: "12.5,77.25" splits into "12.5" and
                        // "77.25", which are parsed back into the two double entries.
                        String[] latlng = result.split(",");
                        Log.e("GEOLatitude -", latlng[0]);
                        Log.e("GEOLongitude -", latlng[1]);
                        bundle.putDouble("geolatitude", Double.parseDouble(latlng[0]));
                        bundle.putDouble("geolongitude", Double.parseDouble(latlng[1]));
                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        // This uses the same what value as success, so receivers must check for
                        // the geolatitude key rather than switch on what.
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Address: " + locationAddress + "\n Unable to get Latitude and Longitude for this address location.";
                        bundle.putString("address", result);
                        message.setData(bundle);
                    }
                    // Delivers the message to the handler set by setTarget earlier.
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }

}
