/*
 * Reads the logged-in-user query once in the constructor from the shared database and returns the
 * same LiveData to every caller of getUserLiveData, so observers share one query.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;

import java.util.List;

/**
 * Exposes the logged-in user as observable data that survives configuration changes.
 */
public class UserViewModel extends AndroidViewModel {

    private CarDatabase mDatabase;
    /**
     * Assigned once at construction and readable either directly or through the getter.
     */
    public final LiveData<List<User>> userLiveData;

    public UserViewModel(@NonNull Application application) {
        super(application);

        // Passes the application rather than a screen's context, so neither the view model nor the
        // database singleton keeps a destroyed screen alive.
        mDatabase = CarDatabase.getDatabase(this.getApplication());
        userLiveData =  mDatabase.daoAccessUser().getLoggedInUser();
    }

    public LiveData<List<User>> getUserLiveData() {
        return userLiveData;
    }

}
