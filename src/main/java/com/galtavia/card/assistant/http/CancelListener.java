/*
 * Notified when the user cancels a loading dialog shown by LoadingHandler.
 */
package com.galtavia.card.assistant.http;

public interface CancelListener {

    void onCancelled();
}
