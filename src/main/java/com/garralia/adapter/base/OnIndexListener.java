/*
 * Callback interface that reports the position of a selected item.
 */
package com.garralia.adapter.base;

public interface OnIndexListener {

    void onSelected(int position);

}
