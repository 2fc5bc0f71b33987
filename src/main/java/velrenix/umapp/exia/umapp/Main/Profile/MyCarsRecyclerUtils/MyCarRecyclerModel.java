/*
 * Holds one car's values in private fields set once by the constructor, with getters and no
 * setters. The adapter reads these values to fill a list row.
 */
package velrenix.umapp.exia.umapp.Main.Profile.MyCarsRecyclerUtils;

public class MyCarRecyclerModel
{
    private String mycar_brand, mycar_model, mycar_regno, ID, mycar_insurance, mycar_roadtax, mycar_updatedat, mycar_createdat;
    /**
     * Kept as int, so fractional ratings cannot be represented here.
     */
    private int mycar_rating;

    /**
     * Argument order differs from the field declaration order: ID comes first, and the rating sits
     * between road tax and the two timestamps. Callers must pass values in this order, because the
     * String arguments get no type check against one another.
     */
    public MyCarRecyclerModel(String ID, String mycar_brand, String mycar_model, String mycar_regno, String mycar_insurance,
                              String mycar_roadtax, int mycar_rating, String mycar_createdat, String mycar_updatedat) {
        this.ID = ID;
        this.mycar_brand = mycar_brand;
        this.mycar_model = mycar_model;
        this.mycar_regno = mycar_regno;
        this.mycar_insurance = mycar_insurance;
        this.mycar_roadtax = mycar_roadtax;
        this.mycar_rating = mycar_rating;
        this.mycar_createdat = mycar_createdat;
        this.mycar_updatedat = mycar_updatedat;
    }

    public String getID()
    {
        return ID;
    }

    public String getCarBrand()
    {
        return mycar_brand;
    }

    public String getCarModel()
    {
        return mycar_model;
    }

    public String getCarRegNo()
    {
        return mycar_regno;
    }

    public String getCarInsurance()
    {
        return mycar_insurance;
    }

    public String getCarRoadtax()
    {
        return mycar_roadtax;
    }

    public int getCarRating()
    {
        return mycar_rating;
    }

    public String getCreatedAt()
    {
        return mycar_createdat;
    }

    public String getUpdatedAt()
    {
        return mycar_updatedat;
    }
}
