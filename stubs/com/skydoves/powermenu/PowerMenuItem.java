// Stand-in for the PowerMenu library (not served on the support library): one menu entry.
package com.skydoves.powermenu;

public class PowerMenuItem {
    final String title;
    boolean isSelected;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }
}
