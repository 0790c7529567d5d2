/*
 * Holds one car's details as strings. The three-argument constructor fills the name, image and id;
 * the four-argument one fills the rate, maximum size, per-minute rate and seats. The getters and
 * setters read and replace the fields.
 */
package taldevo.com;

public class car  {
    String car_name,car_image,car_id;
    String car_rate;
    String  max_size;
    String rate_per_min;
    String car_seats;

    /**
     * Leaves the rate, size, per-minute rate and seat fields null.
     */
    public car(String car_name, String car_image, String car_id) {
        this.car_name = car_name;
        this.car_image = car_image;
        this.car_id=car_id;
    }
    /**
     * Leaves car_image and car_id null. The amounts are kept as strings, so callers parse them
     * before doing arithmetic.
     */
    public car(String car_rate,String max_size,String rate_per_min,String car_seats) {
        this.car_name = car_name;
        this.car_rate = car_rate;
        this.max_size = max_size;
        this.rate_per_min=rate_per_min;
        this.car_seats=car_seats;
    }


    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_rate() {
        return car_rate;
    }

    public void setCar_rate(String car_rate) {
        this.car_rate = car_rate;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public String getRate_per_min() {
        return rate_per_min;
    }

    public void setRate_per_min(String rate_per_min) {
        this.rate_per_min = rate_per_min;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getMax_size() {
        return max_size;
    }

    public void setMax_size(String max_size) {
        this.max_size = max_size;
    }
}
