package selverio.utilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * Hands out the utility classes, which hold reusable business routines shared by several
 * services. Utilities hold no state between calls, so one instance of each is created on first
 * use and reused; a utility that keeps per-call state is created anew on every call.
 */
public class CoreUtilityFactory {

    private static final Map<Class<?>, Object> UTILITIES = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance of the given utility class, creating it on first use. The map
     * is not locked while one is created (a constructor may ask for another utility); if two
     * threads race, the first instance stored wins.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Class<T> utilityClass, Supplier<T> creator) {
        Object utility = UTILITIES.get(utilityClass);
        if (utility == null) {
            utility = creator.get();
            Object previous = UTILITIES.putIfAbsent(utilityClass, utility);
            if (previous != null) {
                utility = previous;
            }
        }
        return (T) utility;
    }

    public static UtilityPlanoConta getUtilityPlanoConta() {
        return get(UtilityPlanoConta.class, UtilityPlanoConta::new);
    }
}
