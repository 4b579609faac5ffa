// Stand-in for the PowerMenu library (not served on the support library): the click callback.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
