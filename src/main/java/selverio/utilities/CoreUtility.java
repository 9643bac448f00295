package selverio.utilities;

/**
 * Base class of the utility classes (selverio.utilities.impl.*), which hold reusable business
 * routines shared by several services. Instances are handed out by CoreUtilityFactory.
 */
public abstract class CoreUtility {

}
