/*
 * Mutable holder for one cab option: id, name, type, time, fare figures and an image reference,
 * all kept as strings, plus a selected flag for list selection state.
 */
package taldevo.com.Model;

public class CabType {

    String car_id,car_name,car_type,car_time;
    /**
     * Fare values are raw strings. Callers must parse them before doing arithmetic, and will find
     * them null when the four-argument constructor was used.
     */
    String base_fare,per_KM,per_min;
    String cab_img;

    /**
     * Starts false, and no constructor sets it, so only setSelected changes it.
     */
    boolean selected;

    public CabType() {
    }

    /**
     * Short form: it leaves car_name, base_fare, per_KM and per_min null.
     */
    public CabType(String car_id, String car_type, String car_time, String cab_img) {
        this.car_id = car_id;
        this.car_type = car_type;
        this.car_time = car_time;
        this.cab_img = cab_img;
    }

    /**
     * Full form for priced entries. car_type comes before car_name in the arguments, and car_time
     * is left null, so callers that also need a time must call setCar_time.
     */
    public CabType(String car_id, String car_type, String car_name, String base_fare, String per_KM, String per_min, String cab_img) {
        this.car_id = car_id;
        this.car_type = car_type;
        this.car_name = car_name;
        this.base_fare = base_fare;
        this.per_KM = per_KM;
        this.per_min = per_min;
        this.cab_img = cab_img;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCab_img() {
        return cab_img;
    }

    public void setCab_img(String cab_img) {
        this.cab_img = cab_img;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCar_time() {
        return car_time;
    }

    public void setCar_time(String car_time) {
        this.car_time = car_time;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getPer_KM() {
        return per_KM;
    }

    public void setPer_KM(String per_KM) {
        this.per_KM = per_KM;
    }

    public String getPer_min() {
        return per_min;
    }

    public void setPer_min(String per_min) {
        this.per_min = per_min;
    }



}
