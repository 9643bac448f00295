package selverio.constants;

/**
 * Combined-freight document types: CTE 0, RPS 1, others 2.
 */
public interface ConstantsFreteCombTranspAgreg {

    public final static short TIPO_FRETE_COMBINADO_CTE = 0;
    public final static short TIPO_FRETE_COMBINADO_RPS = 1;
    public final static short TIPO_FRETE_COMBINADO_OUTROS = 2;

}
