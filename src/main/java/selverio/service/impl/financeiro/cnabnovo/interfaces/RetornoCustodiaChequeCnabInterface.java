/*
 * This is an empty contract, and implementing it requires no methods at all.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

public interface RetornoCustodiaChequeCnabInterface {

}
