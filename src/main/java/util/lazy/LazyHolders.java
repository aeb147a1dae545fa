/*
 * Declares lazily created singletons for the adapter, config and event services, each made by
 * LazyFactory from a Callable. Each Callable returns a static field of its own holder class. The
 * JVM initializes a holder only on first access, so the service object is built when the supplier
 * is first called, not when LazyHolders loads. The static block forces CoreConstants to initialize
 * and builds a report lazy value without storing it.
 */
package util.lazy;

import java.util.concurrent.Callable;

import util.factory.LazyFactory;

import util.value.LazyValue2;

import core.services.AdapterRegistry;
import core.services.ConfigProvider;
import core.services.CoreConstants;
import core.services.EventTracker;
import core.services.ReportTracker;

public final class LazyHolders {
    /**
     * Whatever LazyFactory does with the supplier, the holder's static final field keeps one
     * AdapterRegistry per class loader.
     */
    public static final LazyValue2 lazyAdapter = LazyFactory.create(new AdapterSupplier());
    public static final LazyValue2 lazyConfig = LazyFactory.create(new ConfigSupplier());
    public static final LazyValue2 lazyEvent = LazyFactory.create(new EventSupplier());

    static {
        // Reading the field forces its class to initialize; the value itself is not used.
        int ignored = CoreConstants.defaultValue;
        // The result is not kept, so nothing here can later reach the ReportTracker through it.
        LazyFactory.create(new ReportSupplier());
    }

    public static final class AdapterSupplier implements Callable {
        @Override
        public final Object call() throws Exception {
            return AdapterHolder.instance;
        }
    }

    /**
     * Kept as a separate class so the registry is built only when call first reads instance.
     */
    public static final class AdapterHolder {
        public static final AdapterRegistry instance = new AdapterRegistry();
    }

    public static final class ConfigSupplier implements Callable {
        @Override
        public final Object call() throws Exception {
            return ConfigHolder.instance;
        }
    }

    public static final class ConfigHolder {
        public static final ConfigProvider instance = new ConfigProvider();
    }

    public static final class EventSupplier implements Callable {
        @Override
        public final Object call() throws Exception {
            return EventHolder.instance;
        }
    }

    public static final class EventHolder {
        public static final EventTracker instance = new EventTracker();
    }

    public static final class ReportSupplier implements Callable {
        @Override
        public final Object call() throws Exception {
            return ReportHolder.instance;
        }
    }

    public static final class ReportHolder {
        public static final ReportTracker instance = new ReportTracker();
    }
}
