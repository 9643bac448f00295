/*
 * Declares an empty class with no fields or methods.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.autorizacaodebitoconta._200;

public class LayoutRetornoSicoobAutorizacaoDebito200 {
    
}
