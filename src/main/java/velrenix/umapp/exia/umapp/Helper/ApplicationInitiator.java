package velrenix.umapp.exia.umapp.Helper;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ApplicationInitiator extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
