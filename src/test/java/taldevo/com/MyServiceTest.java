package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

@Config(shadows = KnownPlaces.class)
public class MyServiceTest extends AppTest {

    @Test
    public void reportsThePositionAndItsAddressUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("data", 0).edit().putString("number", MOBILE).commit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(KnownPlaces.LAT);
        here.setLongitude(KnownPlaces.LNG);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> backend.positions.containsKey(MOBILE));
        Map<String, String> at = backend.positions.get(MOBILE);
        assertEquals(String.valueOf(KnownPlaces.LAT), at.get("latitute"));
        assertEquals(String.valueOf(KnownPlaces.LNG), at.get("longitute"));
        assertEquals("MG Road,Bengaluru", at.get("location"));

        service.destroy();
        backend.positions.clear();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(backend.positions.isEmpty());
    }
}
