/*
 * Gives each of its three constants a fixed int code, 1 to 3 in declaration order, held in a
 * public, non-final field.
 */
package selverio.utilities.impl.saldoestoque;

public enum EnumConstantsSaldoTIPOCARREGAMENTO {


    TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR(1),
    TIPO_SALDO_QTQ_VLR_SOMENTE_QTD(2),
    TIPO_SALDO_QTQ_VLR_TUDO(3);

    public int value;


    private EnumConstantsSaldoTIPOCARREGAMENTO(int valor) {
        this.value = valor;
    }


}
