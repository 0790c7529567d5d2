package taldevo.com;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoding service, knowing one place (the host's part in these tests). */
@Implements(Geocoder.class)
public class KnownPlaces {

    static final String NAME = "MG Road, Bengaluru";
    static final double LAT = 12.9756, LNG = 77.6066;

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        return NAME.equalsIgnoreCase(name) ? place() : new ArrayList<Address>();
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        return Math.abs(lat - LAT) < 0.01 && Math.abs(lng - LNG) < 0.01 ? place() : new ArrayList<Address>();
    }

    private static List<Address> place() {
        Address address = new Address(Locale.US);
        address.setLatitude(LAT);
        address.setLongitude(LNG);
        address.setAddressLine(0, "MG Road");
        address.setAddressLine(1, "Bengaluru");
        List<Address> list = new ArrayList<>();
        list.add(address);
        return list;
    }
}
