/*
 * Declares a service class that adds no members to what it inherits from CoreService.
 */
package selverio.service.impl.financeiro;

import selverio.service.CoreService;

public class ServiceRemessaFolhaCnab extends CoreService {

}
