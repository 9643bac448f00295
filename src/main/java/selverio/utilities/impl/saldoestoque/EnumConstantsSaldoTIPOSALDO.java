/*
 * Gives each of its four constants a fixed int code, 1 to 4 in declaration order, held in a
 * public, non-final field.
 */
package selverio.utilities.impl.saldoestoque;

public enum EnumConstantsSaldoTIPOSALDO {


    TIPO_SALDO_PRODUTO(1),
    TIPO_SALDO_GRADE(2),
    TIPO_SALDO_CENTRO_ESTOQUE(3),
    TIPO_SALDO_LOTE_FABRICACAO(4);

    public int value;


    private EnumConstantsSaldoTIPOSALDO(int valor) {
        this.value = valor;
    }


}
