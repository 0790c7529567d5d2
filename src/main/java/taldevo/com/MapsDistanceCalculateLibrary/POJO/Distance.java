package taldevo.com.MapsDistanceCalculateLibrary.POJO;

/**
 * text is for people ("12.3 km"); value is in metres.
 */
public class Distance {

    private String text;
    private Integer value;

    public String getText() {
        return text;
    }

    public Integer getValue() {
        return value;
    }
}
