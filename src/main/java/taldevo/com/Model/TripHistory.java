/*
 * Value holder for one trip record: source and dist addresses, driver name and image reference,
 * date, time, amount and distance, all as strings. A single constructor takes all eight fields,
 * and setters allow each one to be replaced later.
 */
package taldevo.com.Model;

public class TripHistory {

    /**
     * driver_image_trip_his holds whatever string reference the caller supplies; no image data is
     * loaded here.
     */
    String source_add_trip_his, dist_add_trip_his, driver_name_trip_his, driver_image_trip_his;
    /**
     * Date, time, amount and distance are kept as raw text, so formatting them or summing amounts
     * is left to the caller.
     */
    String date_trip_his, time_trip_his, amount_trip_his, distance_trip_his;


    /**
     * Every argument is a String, so swapping two of them, such as date and time, still compiles.
     * The order is source, dist, driver name, driver image, date, time, amount, distance, and
     * nulls are stored as given.
     */
    public TripHistory(String source_add_trip_his, String dist_add_trip_his, String driver_name_trip_his, String driver_image_trip_his, String date_trip_his, String time_trip_his, String amount_trip_his, String distance_trip_his) {
        this.source_add_trip_his = source_add_trip_his;
        this.dist_add_trip_his = dist_add_trip_his;
        this.driver_name_trip_his = driver_name_trip_his;
        this.driver_image_trip_his = driver_image_trip_his;
        this.date_trip_his = date_trip_his;
        this.time_trip_his = time_trip_his;
        this.amount_trip_his = amount_trip_his;
        this.distance_trip_his = distance_trip_his;
    }

    /**
     * There is no no-argument constructor, so every instance comes through the eight-argument
     * form; after that, the setters are the only way to change a field.
     */
    public String getSource_add_trip_his() {
        return source_add_trip_his;
    }

    public void setSource_add_trip_his(String source_add_trip_his) {
        this.source_add_trip_his = source_add_trip_his;
    }

    public String getDist_add_trip_his() {
        return dist_add_trip_his;
    }

    public void setDist_add_trip_his(String dist_add_trip_his) {
        this.dist_add_trip_his = dist_add_trip_his;
    }

    public String getDriver_name_trip_his() {
        return driver_name_trip_his;
    }

    public void setDriver_name_trip_his(String driver_name_trip_his) {
        this.driver_name_trip_his = driver_name_trip_his;
    }

    public String getDriver_image_trip_his() {
        return driver_image_trip_his;
    }

    public void setDriver_image_trip_his(String driver_image_trip_his) {
        this.driver_image_trip_his = driver_image_trip_his;
    }

    public String getDate_trip_his() {
        return date_trip_his;
    }

    public void setDate_trip_his(String date_trip_his) {
        this.date_trip_his = date_trip_his;
    }

    public String getTime_trip_his() {
        return time_trip_his;
    }

    public void setTime_trip_his(String time_trip_his) {
        this.time_trip_his = time_trip_his;
    }

    public String getAmount_trip_his() {
        return amount_trip_his;
    }

    public void setAmount_trip_his(String amount_trip_his) {
        this.amount_trip_his = amount_trip_his;
    }

    public String getDistance_trip_his() {
        return distance_trip_his;
    }

    public void setDistance_trip_his(String distance_trip_his) {
        this.distance_trip_his = distance_trip_his;
    }
}
