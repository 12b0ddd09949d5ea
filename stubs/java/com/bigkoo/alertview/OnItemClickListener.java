// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

/**
 * Stand-in for AlertView's item click listener (AlertView is not served by any registry): position
 * -1 is cancel, then the destructive buttons from 0.
 */
public interface OnItemClickListener {

    void onItemClick(Object alertView, int position);
}
