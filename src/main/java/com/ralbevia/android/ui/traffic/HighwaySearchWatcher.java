/*
 * Filters HighwayStatusActivity's highway list as the user types, refilling the adapter on each
 * change. Pull-to-refresh is switched off while the search text is not empty.
 */
package com.ralbevia.android.ui.traffic;

import android.text.Editable;
import android.text.TextWatcher;

class HighwaySearchWatcher implements TextWatcher {
    final HighwayStatusActivity activity;

    HighwaySearchWatcher(HighwayStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            this.activity.highwayList.setPullRefreshEnable(false);
        } else {
            this.activity.highwayList.setPullRefreshEnable(true);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter is cleared and rebuilt from the full highways list, so each filter starts
        // from all entries, not from the previous result.
        this.activity.highwayAdapter.clear();
        if (s.toString().isEmpty()) {
            this.activity.highwayAdapter.addAll(this.activity.highways);
        } else {
            for (int i = 0; i < this.activity.highways.size(); ++i) {
                // An entry matches if the upper-cased text occurs in its number or the text as
                // typed occurs in its name. For example, typing g15 matches a number containing
                // G15.
                if (this.activity.highways.get(i).getGsNum().indexOf(s.toString().toUpperCase()) > -1 || this.activity.highways.get(i).getName().indexOf(s.toString()) > -1) {
                    this.activity.highwayAdapter.add(this.activity.highways.get(i));
                }
            }
        }

    }
}
