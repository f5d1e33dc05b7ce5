package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.o_2;
import com.google.android.gms.internal.measurement.zzdy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.CollectionConfig;
import core.MeasurementListener;
import measurement.MeasurementService;
import registry.ComponentRegistry;

public class AnalyticsConnector implements AnalyticsSink {
  /**
   * Volatile so that the double-checked setup below hands other threads a fully built connector.
   */
  private static volatile AnalyticsSink instance;
  private final MeasurementService measurement;
  final Map listeners;

  private AnalyticsConnector(MeasurementService measurements) {
    o_2.l(measurements);
    this.measurement = measurements;
    this.listeners = new ConcurrentHashMap();
  }

  /**
   * The first call that builds the instance fixes it; later calls get the same object, and their
   * config and registry play no further part.
   */
  public static AnalyticsSink getInstance(
      CollectionConfig config, Context context, ComponentRegistry registry) {

    // Checks for null parameters.
    o_2.l(config);
    o_2.l(context);
    o_2.l(registry);

    // Checks that an application context is available.
    o_2.l(context.getApplicationContext());

    // The unlocked check skips locking once set up; the second check inside the lock stops two
    // racing threads from each building an instance.
    if (instance == null) {
      synchronized (AnalyticsConnector.class) {
        // Checks if AnalyticsConnector has been initialized.
        if (instance == null) {
          // Initializes core measurement.
          Bundle bundle = new Bundle(1);

          // Registers the listener and sets data collection enabled.
          if (config.isDefault()) {
            registry.subscribe(
                MeasurementListener.class,
                Runnable::run,
                (event) -> {
                  throw null;
                });
            // The collection flag goes into the bundle only for a default config; otherwise the
            // bundle stays empty.
            bundle.putBoolean("dataCollectionDefaultEnabled", config.isDataCollectionDefaultEnabled());
          }

          MeasurementService measurement =
              zzdy.zza(context, null, null, null, bundle).zzb();

          instance = new AnalyticsConnector(measurement);
        }
      }
    }

    return instance;
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {

    // A null params becomes an empty Bundle, so the checks and the logged event always get a
    // bundle.
    if (params == null) {
      params = new Bundle();
    }

    // Drops the whole event if its origin, name or params are invalid.
    if (!com.google.firebase.analytics.connector.internal.a_2.e(origin)
        || !com.google.firebase.analytics.connector.internal.a_2.b(name, params)) {
      return;
    }

    // A second, separate check; failing it also drops the event with no error reported.
    if (!com.google.firebase.analytics.connector.internal.a_2.d(origin, name, params)) {
      return;
    }

    // Runs only after every check has passed.
    com.google.firebase.analytics.connector.internal.a_2.a(origin, name, params);

    this.measurement.logEvent(origin, name, params);
  }

  @Override
  public void setUserProperty(String origin, String name, Object value) {

    // Ignores the user property if the origin is not accepted.
    if (!com.google.firebase.analytics.connector.internal.a_2.e(origin)) {
      return;
    }

    // Ignores the user property if its name is not accepted for this origin.
    if (!com.google.firebase.analytics.connector.internal.a_2.c(origin, name)) {
      return;
    }

    // Calls to core measurement.
    this.measurement.setUserProperty(origin, name, value);
  }
}
