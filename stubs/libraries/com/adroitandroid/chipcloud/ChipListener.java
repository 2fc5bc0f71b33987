/* Stand-in for the ChipCloud library's listener (not served here): only the members this app calls. */
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
