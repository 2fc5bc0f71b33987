/*
 * Room entity whose fields map to columns of the User table under the same names, with Id as the
 * primary key. It has no generated key, so callers set Id before inserting, and UserDao's inserts
 * abort on a repeated Id. UserDao writes 1 or 0 into LoggedIn and filters on LoggedIn=1, even
 * though the field here is a String.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class User{
    @PrimaryKey @NonNull
    private int Id;

    @ColumnInfo
    private String Name;

    @ColumnInfo
    private String Email;

    @ColumnInfo
    private String Gender;

    @ColumnInfo
    private String Ic;

    @ColumnInfo
    private String Salution;

    @ColumnInfo
    private String Dob;

    @ColumnInfo
    private String Phone;

    @ColumnInfo
    private String Address1;

    @ColumnInfo
    private String Address2;

    @ColumnInfo
    private String Address3;

    @ColumnInfo
    private String Address4;

    /**
     * Holds the logged-in flag. UserDao.updateLogged sets it to 1 on one row and 0 on all others.
     */
    @ColumnInfo
    private String LoggedIn;

    public int getId(){
        return Id;
    }
    public void setId(int Id){
        this.Id = Id;
    }

    public String getName(){
        return Name;
    }
    public void setName(String Name){
        this.Name = Name;
    }

    public String getEmail() {
        return Email;
    }
    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getGender() {
        return Gender;
    }
    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getIc() {
        return Ic;
    }
    public void setIc(String Ic) {
        this.Ic = Ic;
    }

    public String getSalution() {
        return Salution;
    }
    public void setSalution(String Salution) {
        this.Salution = Salution;
    }

    public String getDob() {
        return Dob;
    }
    public void setDob(String Dob) {
        this.Dob = Dob;
    }

    public String getPhone() {
        return Phone;
    }
    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getAddress1() {
        return Address1;
    }
    public void setAddress1(String Address1) {
        this.Address1 = Address1;
    }

    public String getAddress2() {
        return Address2;
    }
    public void setAddress2(String Address2) {
        this.Address2 = Address2;
    }

    public String getAddress3() {
        return Address3;
    }
    public void setAddress3(String Address3) {
        this.Address3 = Address3;
    }

    public String getAddress4() {
        return Address4;
    }
    public void setAddress4(String Address4) {
        this.Address4 = Address4;
    }

    public String getLoggedIn() {
        return LoggedIn;
    }
    public void setLoggedIn(String LoggedIn) {
        this.LoggedIn = LoggedIn;
    }
}
