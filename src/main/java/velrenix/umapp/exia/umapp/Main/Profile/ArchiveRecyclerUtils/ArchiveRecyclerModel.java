/*
 * Holds one archived car as plain strings, exactly as passed to the constructor, with no checks or
 * conversion. The adapter reads these through the getters to fill a row's text views.
 */
package velrenix.umapp.exia.umapp.Main.Profile.ArchiveRecyclerUtils;

public class ArchiveRecyclerModel {

    private String ID, archive_regno, archive_make, archive_model, archive_insurance, archive_roadtax, archive_rating, archive_isactive;

    /**
     * The parameter order is id, registration, make, model, insurance, road tax, rating, active
     * flag; callers must pass the values in that order, since all of them are Strings and a swap
     * would not be caught at compile time.
     */
    public ArchiveRecyclerModel(String id, String regno, String make, String model, String insurance, String roadtax, String rating, String is_active) {
        this.ID = id;
        this.archive_regno = regno;
        this.archive_make = make;
        this.archive_model = model;
        this.archive_insurance = insurance;
        this.archive_roadtax = roadtax;
        this.archive_rating = rating;
        this.archive_isactive = is_active;
    }

    public String getID() {
        return ID;
    }

    public String getRegno() {
        return archive_regno;
    }

    public String getMake() {
        return archive_make;
    }

    public String getModel() {
        return archive_model;
    }

    public String getInsurance() {
        return archive_insurance;
    }

    public String getRoadtax() {
        return archive_roadtax;
    }

    public String getRating() {
        return archive_rating;
    }

    public String getActive() {
        return archive_isactive;
    }
}
