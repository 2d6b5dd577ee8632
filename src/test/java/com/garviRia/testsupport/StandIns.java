package com.garviRia.testsupport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stand-in service (stubs/java/standin) and the push server, for tests. Both run once per JVM
 * in the JVM's own class loader, outside Robolectric's sandbox, as another machine would: the app
 * reaches them only through their sockets, and tests reach the service's records only through this
 * class. Do not call standin.* or ServerBootstrap from a Robolectric test: that would be a second copy.
 */
public final class StandIns {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private StandIns() {
    }

    /** Starts the push server as ServerBootstrap starts it (again if a test stopped it) and the service once. */
    public static void start() {
        call("standin.StandIn", "startWithPushServer");
    }

    /** Drops what earlier tests sent to the service and loads its seed again. */
    public static void reset() {
        call("standin.Store", "reset");
    }

    /** The service's records of a table, as it holds them now. */
    public static List<Map<String, Object>> rows(String table) {
        return GSON.fromJson((String) call("standin.Store", "rowsJson", table),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** Adds a record to a table, as the service's admins would. */
    public static void add(String table, Map<String, Object> row) {
        call("standin.Store", "addJson", table, GSON.toJson(row));
    }

    private static Object call(String className, String method, String... args) {
        try {
            Class<?> type = Class.forName(className, true, ClassLoader.getSystemClassLoader());
            Class<?>[] params = new Class<?>[args.length];
            Arrays.fill(params, String.class);
            return type.getMethod(method, params).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(className + "." + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + method, e);
        }
    }
}
