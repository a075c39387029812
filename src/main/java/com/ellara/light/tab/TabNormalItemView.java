/*
 * Inflates an icon, a title and a message dot into this tab item and keeps the icon and title in
 * step with the checked state. Each setter stores its value and then calls show(), which takes the
 * checked or default drawable and text colour from the stored fields. Because of this the setters
 * can be called in any order. The dot is switched on its own by setHasMessage.
 */
package com.ellara.light.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * A bottom tab: an icon over a title, each in its plain or its checked look, and a dot on the
 * icon while there is something new.
 */
public class TabNormalItemView extends BaseTabItem {
    private final ImageView icon;
    private final TextView title;
    private final View messages;
    private int defaultDrawable;
    private int checkedDrawable;
    /**
     * Both colour ints start at 0, which as an ARGB colour is fully transparent, until their
     * setters are called.
     */
    private int defaultTextColor;
    private int checkedTextColor;
    private boolean checked;

    public TabNormalItemView(Context context) {
        super(context);
        // The layout is attached to this view, so the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.item_tab_normal, this, true);
        icon = (ImageView) findViewById(R.id.tab_icon);
        title = (TextView) findViewById(R.id.tab_title);
        messages = findViewById(R.id.tab_messages);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        defaultDrawable = drawableRes;
        checkedDrawable = checkedDrawableRes;
        this.title.setText(title);
        show();
    }

    public void setTextDefaultColor(int color) {
        defaultTextColor = color;
        show();
    }

    public void setTextCheckedColor(int color) {
        checkedTextColor = color;
        show();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messages.setVisibility(hasMessage ? VISIBLE : GONE);
    }

    /**
     * Reads only stored state, so it can run again at any time and gives the same look for the
     * same fields.
     */
    private void show() {
        icon.setImageResource(checked ? checkedDrawable : defaultDrawable);
        title.setTextColor(checked ? checkedTextColor : defaultTextColor);
    }
}
