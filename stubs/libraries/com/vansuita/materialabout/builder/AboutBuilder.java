/* Stand-in for the MaterialAbout library's builder (not served here): only the members this app calls. */
package com.vansuita.materialabout.builder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the About view: a vertical list of the cover, photo, texts and app header, then a grid of
 * links and a grid of actions, each a clickable icon with a label. Animation and divider settings
 * are cosmetic and not drawn.
 */
public class AboutBuilder {

    private final Context context;
    private int cover, photo, appIcon, iconColor;
    private String name, subTitle, brief, appName, appSubTitle;
    private boolean wrapScrollView, showAsCard;
    private final GridLayout links, actions;

    private AboutBuilder(Context context) {
        this.context = context;
        links = new GridLayout(context);
        actions = new GridLayout(context);
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setCover(int drawableRes) { cover = drawableRes; return this; }

    public AboutBuilder setPhoto(int drawableRes) { photo = drawableRes; return this; }

    public AboutBuilder setName(String name) { this.name = name; return this; }

    public AboutBuilder setSubTitle(String subTitle) { this.subTitle = subTitle; return this; }

    public AboutBuilder setBrief(String brief) { this.brief = brief; return this; }

    public AboutBuilder setAppIcon(int drawableRes) { appIcon = drawableRes; return this; }

    public AboutBuilder setAppName(int stringRes) { appName = context.getString(stringRes); return this; }

    /**
     * The flag is ignored here, while the library uses it to turn on animation of the link icons.
     */
    public AboutBuilder setLinksAnimated(boolean animated) { return this; }

    public AboutBuilder setDividerDashGap(int gap) { return this; }

    public AboutBuilder setLinksColumnsCount(int count) { links.setColumnCount(count); return this; }

    public AboutBuilder setActionsColumnsCount(int count) { actions.setColumnCount(count); return this; }

    /** Tints the icons of the links and actions added after it. */
    public AboutBuilder setIconColor(int colorRes) { iconColor = ContextCompat.getColor(context, colorRes); return this; }

    public AboutBuilder setWrapScrollView(boolean wrap) { wrapScrollView = wrap; return this; }

    public AboutBuilder setShowAsCard(boolean card) { showAsCard = card; return this; }

    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            appSubTitle = "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public AboutBuilder addLink(int iconRes, String label, View.OnClickListener listener) {
        return addItem(links, iconRes, label, listener);
    }

    public AboutBuilder addEmailLink(String email) {
        return addItem(links, android.R.drawable.ic_dialog_email, "Email",
                open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
    }

    /** Opens a WhatsApp chat with the number; the name describes the link. */
    public AboutBuilder addWhatsappLink(String name, String phone) {
        addItem(links, android.R.drawable.sym_action_chat, "WhatsApp",
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phone))));
        links.getChildAt(links.getChildCount() - 1).setContentDescription("WhatsApp " + name);
        return this;
    }

    public AboutBuilder addWebsiteLink(String url) {
        return addItem(links, android.R.drawable.ic_menu_view, "Website",
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /** Shares the app's store page, with the given text as subject. */
    public AboutBuilder addShareAction(int subjectRes) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(subjectRes))
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return addItem(actions, android.R.drawable.ic_menu_share, "Share",
                open(Intent.createChooser(share, "Share")));
    }

    private View.OnClickListener open(final Intent intent) {
        return v -> context.startActivity(intent);
    }

    private AboutBuilder addItem(GridLayout into, int iconRes, String label, View.OnClickListener listener) {
        Drawable tinted = ContextCompat.getDrawable(context, iconRes).mutate();
        if (iconColor != 0) tinted.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        TextView item = new TextView(context);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(null, tinted, null, null);
        item.setOnClickListener(listener);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        into.addView(item, params);
        return this;
    }

    public View build() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int image : new int[] {cover, photo}) addImage(list, image);
        for (String text : new String[] {name, subTitle, brief}) addText(list, text);
        addImage(list, appIcon);
        for (String text : new String[] {appName, appSubTitle}) addText(list, text);
        list.addView(links);
        list.addView(actions);
        View view = list;
        if (showAsCard) {
            CardView card = new CardView(context);
            card.addView(view);
            view = card;
        }
        if (wrapScrollView) {
            ScrollView scroll = new ScrollView(context);
            scroll.addView(view);
            view = scroll;
        }
        return view;
    }

    private void addImage(LinearLayout list, int drawableRes) {
        if (drawableRes == 0) return;
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setImageResource(drawableRes);
        list.addView(image);
    }

    private void addText(LinearLayout list, String text) {
        if (text == null) return;
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setText(text);
        list.addView(view);
    }
}
