/*
 * Defines the app's single Room database, holding the twelve entity tables listed in the @Database
 * annotation at schema version 2, with one abstract accessor per data-access interface that Room
 * implements. Callers get the shared instance through getDatabase, which builds it lazily once per
 * process using double-checked locking. They then call one of the daoAccess methods to reach a
 * table. Because the builder enables destructive fallback migration, a version change with no
 * migration drops and recreates the tables, losing their rows instead of failing.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimes;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimesDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTime;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTimeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.Cars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.CarsDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCarDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceTypeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranchDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCity;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCityDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotification;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotificationDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMState;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMStateDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UserDao;

@Database(entities = {Cars.class, RegisteredCars.class, User.class,MakeList.class, ModelList.class,UMBranch.class,UMState.class,UMCity.class,ServiceType.class,AppointmentTimes.class,AvailableTime.class,UMNotification.class}, version = 2)
public abstract class CarDatabase extends RoomDatabase{
    // Room supplies the body of each accessor when the database is built, and the returned DAO
    // runs its SQL against this database instance.
    public abstract CarsDao daoAccess();
    public abstract RegisteredCarDao daoAccessRegistered();
    public abstract UserDao daoAccessUser();
    public abstract MakeDao daoAccessMake();
    public abstract ModelDao daoAccessModel();
    public abstract UMBranchDao daoAccessUMBranch();
    public abstract UMStateDao daoAccessUMState();
    public abstract UMCityDao daoAccessUMCity();
    public abstract ServiceTypeDao daoAccessServiceType();
    public abstract AppointmentTimesDao daoAccessAppointmentTime();
    public abstract AvailableTimeDao daoAccessAvailableTime();
    public abstract UMNotificationDao daoAccessNotification();

    // Declared volatile so that a thread seeing a non-null reference also sees a fully built
    // database, which the unlocked first check in getDatabase depends on.
    private static volatile CarDatabase INSTANCE;



    // The outer null check skips locking once the database exists; the inner check inside the
    // class lock stops two threads that both saw null from building two instances. The application
    // context is used so the singleton holds no short-lived context such as an Activity. The file
    // name "cars-db" decides where data is stored, so changing it opens an empty database.
    public static CarDatabase getDatabase(final Context context) {
        if (INSTANCE==null)
        {
            synchronized (CarDatabase.class)
            {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            CarDatabase.class, "cars-db").fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }
}
