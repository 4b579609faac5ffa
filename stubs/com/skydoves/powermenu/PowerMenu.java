// Stand-in for the PowerMenu library (not served on the support library): a popup list that
// reports the clicked position and item.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every row once, from the builder's items, into a focusable PopupWindow; a row's click
 * reports its position and item to the listener, and paint colours each row from its item's
 * isSelected flag, which setSelectedPosition rewrites before repainting. A click changes neither
 * the selection nor the popup's visibility, so the caller must call setSelectedPosition or dismiss
 * itself.
 */
public class PowerMenu {
    private final Builder builder;
    private final PopupWindow popup;
    private final List<TextView> rows = new ArrayList<>();

    private PowerMenu(final Builder builder) {
        this.builder = builder;
        LinearLayout list = new LinearLayout(builder.context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.menuColor);
        background.setCornerRadius(builder.radius);
        list.setBackground(background);
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            TextView row = new TextView(builder.context);
            row.setText(builder.items.get(i).title);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onItemClick(position, builder.items.get(position));
                    }
                }
            });
            rows.add(row);
            list.addView(row);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setElevation(builder.shadow);
        paint();
    }

    private void paint() {
        for (int i = 0; i < rows.size(); i++) {
            boolean selected = builder.items.get(i).isSelected;
            rows.get(i).setTextColor(selected ? builder.selectedTextColor : builder.textColor);
            rows.get(i).setBackgroundColor(selected ? builder.selectedMenuColor : builder.menuColor);
        }
    }

    /** Marks the item at position as the selected one. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < builder.items.size(); i++) {
            builder.items.get(i).isSelected = i == position;
        }
        paint();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private float radius, shadow;
        private int textColor, menuColor, selectedTextColor, selectedMenuColor;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setMenuRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            selectedMenuColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
