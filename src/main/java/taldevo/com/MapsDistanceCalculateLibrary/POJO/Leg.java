/*
 * One stretch of a route, holding its distance and its duration.
 */
package taldevo.com.MapsDistanceCalculateLibrary.POJO;

public class Leg {

    private Distance distance;
    private Duration duration;

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }
}
