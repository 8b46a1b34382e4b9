package com.galtavia.card.assistant.http;

import c.c.o;
import c.c.x;

import com.galtavia.card.assistant.bean.HttpResult;

import okhttp3.ab;
import okhttp3.ad;

public interface ApiService {

    @o(a = "microapi/api")
    a.a.c_2<HttpResult> postData(@c.c.a_2 ab body);

    @c.c.f
    c.b_2<ad> downloadFile(@x String url);

}
