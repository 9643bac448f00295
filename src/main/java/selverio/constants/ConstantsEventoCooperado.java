/*
 * Boxed Short codes that mark a cooperado event as credit (1) or debit (0).
 */
package selverio.constants;

public class ConstantsEventoCooperado {

    public ConstantsEventoCooperado() {
    }

    public static final Short EVENTO_COOPERADO_CREDITO = 1;
    public static final Short EVENTO_COOPERADO_DEBITO = 0;
}
