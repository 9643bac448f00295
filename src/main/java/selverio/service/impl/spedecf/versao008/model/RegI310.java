/*
 * Declares only a private account code, with no constructor arguments, getter or setter.
 */
package selverio.service.impl.spedecf.versao008.model;

public class RegI310 {

    private String codConta;
}
