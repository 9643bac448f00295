/*
 * Holds only a private account code, with no constructor arguments or accessors.
 */
package selverio.service.impl.spedecf.versao004.model;

public class RegI310 {

    private String codConta;

}
