package selverio.service.impl.spedcontabil.ano2018.model;

/**
 * Only an account code field so far, with no accessors.
 */
public class RegI310 {

    private String codConta;
    //FIXME terminar modelo.
}
