// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

/**
 * Stand-in for AlertView's dismiss listener, under the shortened name the app uses (AlertView is
 * not served by any registry).
 */
public interface j {

    void a(Object alertView);
}
