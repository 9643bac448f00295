/*
 * Row indexes for the header blocks of a quotation spreadsheet; index 3 has no name here.
 */
package selverio.service.impl.cotacaocompra;

interface ConstantsServiceCotacaoCompra {

    static public final Integer ROW_CABECALHO_EMPRESA       = 0;
    static public final Integer ROW_CABECALHO_FORNECEDOR    = 1;
    static public final Integer ROW_CABECALHO_COTACAO       = 2;
    static public final Integer ROW_CABECALHO_PRODUTOS      = 4;

}
