/*
 * Service that declares only an operation-name constant and no methods.
 */
package selverio.service.impl.suiteversao;

import selverio.service.CoreService;

public class ServiceSuiteVersao extends CoreService {

    public static final String TEST_SELECT_FROM_CLASS_ON_BD = "testSelectFromClassOnBD";

}
