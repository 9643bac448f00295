package selverio.constants;

/**
 * Boxed Short period codes for PerdComp invoice files. With no constructor written, Java supplies
 * a public one.
 */
public class ConstantsGeracaoArquivoPerdComp {

    public static final Short NOTAS_FISCAIS_MENSAL = 0;
    public static final Short NOTAS_FISCAIS_TRIMESTRAL = 1;
}
