/*
 * Builds the two graph levels: one application graph from App plus its modules, and one core graph
 * for each BaseActivity2, which depends on the application graph.
 */
package com.belvevia.v2.di;

import com.belvevia.common.api.ApiModule;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.chat.di.CoreComponent;
import com.belvevia.v2.chat.di.DaggerApplicationComponent;
import com.belvevia.v2.di.component.DaggerCoreComponent;
import com.belvevia.v2.chat.di2.ActivityModule;
import com.belvevia.v2.chat.di2.ApplicationModule;
import com.belvevia.v2.chat.di2.ConfigModule;
import com.belvevia.v2.chat.di2.InterceptorsModule;
import com.belvevia.v2.chat.di2.NetworkModule;
import com.belvevia.v2.ui.base.App;

public class DependencyGraph {

    public static final AppComponent appComponent(final App app) {
        // Every call builds a separate graph with its own scoped objects.
        return DaggerApplicationComponent.builder()
                .coreComponent(ApiModule.create())
                .applicationModule(new ApplicationModule(app))
                .releaseApplicationModule(new ConfigModule())
                .networkModule(new NetworkModule()).build();
    }

    public static final CoreComponent coreComponent(final BaseActivity2 baseActivity) {
        // Reads the application graph through App.getAppComponent(), so that call must already
        // return a built graph before any activity asks for its core graph; the activity itself
        // goes into ActivityModule.
        return DaggerCoreComponent.builder()
                .appComponent(App.getAppComponent())
                .activityModule(new ActivityModule(baseActivity))
                .interceptorsModule(new InterceptorsModule())
                .build();
    }

}
