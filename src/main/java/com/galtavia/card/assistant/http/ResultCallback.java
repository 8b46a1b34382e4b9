package com.galtavia.card.assistant.http;

public interface ResultCallback<T> {

    void onSuccess(T resp, String tag);

    void onFailure(String tag);
}
