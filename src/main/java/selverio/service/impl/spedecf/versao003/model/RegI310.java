/*
 * Holds one private account code and has no constructor or accessors.
 */
package selverio.service.impl.spedecf.versao003.model;

/**
 * BLOCO I
 */
public class RegI310 {

    private String codConta;

}
