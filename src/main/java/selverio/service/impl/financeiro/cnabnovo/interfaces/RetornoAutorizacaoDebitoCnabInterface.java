/*
 * Declares no methods, so implementing it requires no behavior.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

public interface RetornoAutorizacaoDebitoCnabInterface {

}
