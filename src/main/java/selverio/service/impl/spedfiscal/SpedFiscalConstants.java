/*
 * Short codes for file type, inventory type and lookup source; UtilSpedFiscal compares a record's
 * inventory type against INVENTARIO_REAL.
 */
package selverio.service.impl.spedfiscal;

public class SpedFiscalConstants {

    public static short ARQUIVO_ORIGINAL = 0;
    public static short ARQUIVO_SUBSTITUTO = 1;

    public static short INVENTARIO_REAL = 0;
    public static short INVENTARIO_ZERADO = 1;
    public static short INVENTARIO_NAO_GERAR = 2;

    public static short BUSCAR_CADASTRO_EMPRESA = 1;
    public static short BUSCAR_CADASTRO_PRODUTO = 2;

}
