/*
 * Holds the eleven text fields of one service appointment. The constructor sets each field and
 * getters return it; no method changes a field afterwards. The adapter reads every getter to fill
 * a row. The values then reach the bottom sheet through the displayed text, so the status, date
 * and time strings must match the forms those two classes parse or compare against.
 */
package velrenix.umapp.exia.umapp.Main.MyServiceTracker.EndlessRecyclerUtils;

public class RecyclerModel {
    private String service_type;
    private String appointed_at;
    private String appointed_time;
    private String appointed_status;
    private String appointed_car_location;
    private String appointed_car_model;
    private String appointed_car_regno;
    private String appointed_make;
    private String appointed_person;
    private String appointed_phone;
    private String appointed_remarks;

    /**
     * All eleven parameters are Strings, so passing them in the wrong order still compiles and
     * silently shows data in the wrong views. Nulls are stored as given.
     */
    public RecyclerModel(String service_type, String appointed_at, String appointed_time, String appointed_status, String appointed_car_location, String appointed_car_model, String appointed_car_regno, String appointed_make, String appointed_person, String appointed_phone, String appointed_remarks) {
        this.service_type = service_type;
        this.appointed_at = appointed_at;
        this.appointed_time = appointed_time;
        this.appointed_status = appointed_status;
        this.appointed_car_location = appointed_car_location;
        this.appointed_car_model = appointed_car_model;
        this.appointed_car_regno = appointed_car_regno;
        this.appointed_make = appointed_make;
        this.appointed_person = appointed_person;
        this.appointed_phone = appointed_phone;
        this.appointed_remarks = appointed_remarks;
    }

    public String getServiceType() {
        return service_type;
    }

    /**
     * Expected in a yyyy-MM-dd shape. The sheet removes the dashes and reads characters 0–4, 4–6
     * and 6–8 as year, month and day.
     */
    public String getAppointedAt() {
        return appointed_at;
    }

    /**
     * The sheet parses the first two characters as a 24-hour value, so the time must start with
     * two digits.
     */
    public String getAppointedTime() {
        return appointed_time;
    }

    /**
     * Compared by exact string match against four fixed status values in both the adapter and the
     * sheet, so a null here throws during binding.
     */
    public String getAppointedStatus() {
        return appointed_status;
    }

    public String getCarLocation() {
        return appointed_car_location;
    }

    public String getCarModel() {
        return appointed_car_model;
    }

    public String getCarRegNo() {
        return appointed_car_regno;
    }

    public String getAppointedMake() {
        return appointed_make;
    }

    public String getAppointedPerson() {
        return appointed_person;
    }

    public String getAppointedPhone() {
        return appointed_phone;
    }

    public String getAppointedRemarks() {
        return appointed_remarks;
    }
}
