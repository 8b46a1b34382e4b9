/*
 * Receives a request's mapped data or its failure, with the caller's tag to tell requests apart.
 */
package com.galtavia.card.assistant.http;

public interface ResultCallback<T> {

    void onResponse(T resp, String tag);

    void onFailure(String tag);
}
