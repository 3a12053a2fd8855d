/*
 * Receives the user's accept or decline choice from the agreement dialog.
 */
package app.core;

public interface EulaListener {

    void onAccepted() ;

    void onDeclined() ;
}
