/*
 * Gives each of its four constants a fixed int code, 1 to 4 in declaration order, held in a
 * public, non-final field.
 */
package selverio.utilities.impl.saldoestoque;

public enum EnumConstantsSaldoQTD {


    TIPO_SALDO_QTQ_TUDO(1),
    TIPO_SALDO_QTQ_MAIOR_0(2),
    TIPO_SALDO_QTD_MENOR_0(3),
    TIPO_SALDO_QTQ_IGUAL_0(4);

    public int value;


    private EnumConstantsSaldoQTD(int valor) {
        this.value = valor;
    }


}
