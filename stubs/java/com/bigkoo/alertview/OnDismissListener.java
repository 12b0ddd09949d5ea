// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

/**
 * Stand-in for AlertView's dismiss listener (AlertView is not served by any registry).
 */
public interface OnDismissListener {

    void onDismiss(Object alertView);
}
