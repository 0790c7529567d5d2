package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import taldevo.com.MapsDistanceCalculateLibrary.GeocodingLocation;
import taldevo.com.MapsDistanceCalculateLibrary.POJO.Leg;
import taldevo.com.MapsDistanceCalculateLibrary.RetrofitMaps;

@Config(shadows = KnownPlaces.class)
public class MapsTest extends AppTest {

    @Test
    public void routeDistanceAndDurationComeFromTheTwoPoints() throws Exception {
        RetrofitMaps maps = new Retrofit.Builder().baseUrl("https://ride-backend.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitMaps.class);
        // Bengaluru to Chennai: about 290 km as the crow flies
        Leg leg = maps.getDistanceDuration("metric", "12.9716,77.5946", "13.0827,80.2707", "driving")
                .execute().body().getRoutes().get(0).getLegs().get(0);
        int metres = leg.getDistance().getValue();
        assertTrue(String.valueOf(metres), metres > 285000 && metres < 295000);
        assertEquals(metres / 1000.0, Double.parseDouble(leg.getDistance().getText().replace(" km", "")), 0.05);
        assertEquals(metres / (40 / 3.6), leg.getDuration().getValue(), 1);
    }

    private Bundle geocode(String address) throws Exception {
        final Bundle[] reply = new Bundle[1];
        GeocodingLocation.getAddressFromLocation(address, RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                reply[0] = message.getData();
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void anAddressResolvesToItsCoordinatesOrToTheFailureMessage() throws Exception {
        Bundle found = geocode(KnownPlaces.NAME);
        assertEquals(KnownPlaces.LAT, found.getDouble("geolatitude"), 1e-9);
        assertEquals(KnownPlaces.LNG, found.getDouble("geolongitude"), 1e-9);
        Bundle unknown = geocode("Nowhere Street");
        assertFalse(unknown.containsKey("geolatitude"));
        assertEquals("Address: Nowhere Street\n Unable to get Latitude and Longitude for this address location.", unknown.getString("address"));
    }
}
