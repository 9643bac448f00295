/*
 * A class holding the master login name and its password as String constants.
 */
package selverio.constants;

public class ConstantsMaster {

	public static final String SENHA_MASTER = "CHANGE_ME";
	public static final String LOGIN_MASTER = "MASTER";

}
