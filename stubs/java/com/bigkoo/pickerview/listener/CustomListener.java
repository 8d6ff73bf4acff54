// Stand-in for the Android-PickerView library: a small working replacement written from this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the inflated custom layout so the caller can wire its views. */
public interface CustomListener {
    void customLayout(View v);
}
