/*
 * Application subclass that stores itself in a static field at startup. It fills a list with two
 * API host names and installs a Logger adapter that hides thread info and method lines.
 */
package com.galtavia.card.assistant;

import android.app.Application;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Assigned in onCreate, so it stays null until the framework has created the application.
     */
    public static App instance;
    private List<String> hosts = new ArrayList<>();

    public List<String> getHosts() {
        return hosts;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        hosts.add("api.app.example");
        hosts.add("interface.app.example");
        // 日志配置
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(3)
                .build();
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(config));
    }
}
