package taldevo.com.MapsDistanceCalculateLibrary.POJO;

import java.util.ArrayList;
import java.util.List;

/**
 * The directions reply, as far as the route's distance and duration go.
 */
public class Example {

    private List<Route> routes = new ArrayList<>();

    public List<Route> getRoutes() {
        return routes;
    }
}
