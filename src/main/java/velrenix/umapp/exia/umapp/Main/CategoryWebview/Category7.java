/*
 * Shows the static category7_layout screen under a toolbar with a cleared title, a white
 * back-arrow navigation icon and home-as-up enabled. No web content is loaded here.
 */
package velrenix.umapp.exia.umapp.Main.CategoryWebview;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.R;

public class Category7 extends MainHelper {

    private Toolbar cate7_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category7_layout);

        setupToolbar();

    }

    public void setupToolbar()
    {
        cate7_toolbar = findViewById(R.id.cate7_toolbar);
        cate7_toolbar.setTitle("");
        setSupportActionBar(cate7_toolbar);

        cate7_toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(cate7_toolbar);
        // getSupportActionBar wraps the toolbar registered above, and it is non-null only because
        // setSupportActionBar has already run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


}
