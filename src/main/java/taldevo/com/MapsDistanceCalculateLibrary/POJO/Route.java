/*
 * A route as a list of legs, starting as an empty list.
 */
package taldevo.com.MapsDistanceCalculateLibrary.POJO;

import java.util.ArrayList;
import java.util.List;

public class Route {

    private List<Leg> legs = new ArrayList<>();

    public List<Leg> getLegs() {
        return legs;
    }
}
