/*
 * Builds an about screen at runtime with the AboutBuilder library and adds it to the FrameLayout
 * from layout_aboutapp, then sets up a toolbar with a back arrow. Email, messaging, website and
 * share entries are handed to the builder with constants from WebLinksAndSocial. The Facebook
 * entry is the only custom link: its click handler asks getOpenFacebookIntent for an intent and
 * starts it.
 */
package velrenix.umapp.exia.umapp.Main.About;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.WebLinksAndSocial;
import velrenix.umapp.exia.umapp.R;

import com.vansuita.materialabout.builder.AboutBuilder;

public class AboutApp extends MainHelper {

    Toolbar about_toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, because the FrameLayout lookup below and the toolbar
        // lookup in setupToolbar both search this layout.
        setContentView(R.layout.layout_aboutapp);

        FrameLayout frameLayout = findViewById(R.id.about);

        View view = AboutBuilder.with(this)

                .setCover(R.drawable.contactus_header)
                .setPhoto(R.mipmap.about_um_cover)
                .setName("Northwind Cars Ltd")
                .setSubTitle("Official Mobile App")
                .setBrief("Northwind Cars is a leading automobile dealer of new, rebuilt and used vehicles & trucks in Sabah. \n\n ISUZU AUTHORISED 5S TOP 1 DEALER IN SABAH")
                .setAppIcon(R.mipmap.app_icon_v4new)
                .setAppName(R.string.app_name)
                .setLinksAnimated(true)
                .setDividerDashGap(13)
                .setLinksColumnsCount(4)
                .setIconColor(R.color.PrimaryBlack)
                .addLink(R.drawable.fb_icon, "Facebook", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent is resolved on each click, not at build time, so installing
                        // or removing the Facebook app while this screen is open changes which
                        // link opens.
                        Intent facebookIntent = getOpenFacebookIntent(AboutApp.this);

                        startActivity(facebookIntent);
                    }
                })
                .addEmailLink(WebLinksAndSocial.UM_EMAIL)
                .addWhatsappLink("Northwind Cars", WebLinksAndSocial.UM_WHATSAPP)
                .addWebsiteLink(WebLinksAndSocial.UM_WEBSITE_URL)
                .setVersionNameAsAppSubTitle()
                .addShareAction(R.string.app_name)
                .setActionsColumnsCount(2)
                .setWrapScrollView(true)
                .setShowAsCard(true)
                .build();

        // Add the built view.
        frameLayout.addView(view);

        // Called after the content view is set, because it looks up about_toolbar in that layout.
        setupToolbar();

    }

    public void setupToolbar()
    {
        about_toolbar = findViewById(R.id.about_toolbar);
        about_toolbar.setTitle("");
        about_toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(about_toolbar);
        // getSupportActionBar returns the toolbar registered just above, and it is non-null only
        // because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public static Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+ WebLinksAndSocial.UM_FACEBOOK_ID));
        } catch(Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + WebLinksAndSocial.UM_FACEBOOK));
        }
    }


}
