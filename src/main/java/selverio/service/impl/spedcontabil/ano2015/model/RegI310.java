/*
 * Declares a single private account code field, codConta.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

public class RegI310 {

    private String codConta;

}
