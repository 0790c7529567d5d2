/*
 * Holder for a vehicle category and its pricing: car_type, base_fare, per_KM_charge and
 * per_min_charge, plus car_id and car_image. Only setters fill car_id and car_image.
 */
package taldevo.com.Model;

public class VehicleType {

    private String car_id;
    private String car_type;
    private String car_image;

    /**
     * The charges are strings, so "10" and "10.0" differ as text; parse them before computing a
     * fare.
     */
    private String base_fare, per_KM_charge, per_min_charge;

    /**
     * The argument order is base_fare, car_type, per_KM_charge, per_min_charge, which puts
     * base_fare first unlike the field order. car_id and car_image stay null until they are set.
     */
    public VehicleType(String base_fare, String car_type, String per_KM_charge, String per_min_charge) {
        this.base_fare = base_fare;
        this.car_type = car_type;
        this.per_KM_charge = per_KM_charge;
        this.per_min_charge = per_min_charge;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public String getPer_KM_charge() {
        return per_KM_charge;
    }

    public void setPer_KM_charge(String per_KM_charge) {
        this.per_KM_charge = per_KM_charge;
    }

    public String getPer_min_charge() {
        return per_min_charge;
    }

    public void setPer_min_charge(String per_min_charge) {
        this.per_min_charge = per_min_charge;
    }

}
