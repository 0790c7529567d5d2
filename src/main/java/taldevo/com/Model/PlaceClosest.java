/*
 * Pairs a display name with a map coordinate, both in public fields assigned once by the
 * constructor.
 */
package taldevo.com.Model;

import com.google.android.gms.maps.model.LatLng;

public class PlaceClosest {

    public LatLng latlng;
    public String name;

    public PlaceClosest(String name, LatLng latlng) {
        this.name = name;
        this.latlng = latlng;
    }

}
