/*
 * Creates the remessa layout objects, one getter per layout class, behind a single shared factory.
 * A caller first calls getFactory, which builds the factory on first use and returns that same
 * object afterwards, and then calls the getter for the layout it needs. Every getter constructs a
 * fresh layout on each call, so no layout object is shared between callers. Results are typed as
 * RemessaRecebimentoCnabInterface, RemessaPagamentoCnabInterface or
 * RemessaAutorizacaoDebitoCnabInterface, and choosing among the getters is left entirely to the
 * caller.
 */
package selverio.service.impl.financeiro.cnabnovo.factory;

import selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento._240.LayoutRemessaABCRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento._240.LayoutRemessaBancoBrasilPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._240.LayoutRemessaBancoBrasilRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._400.LayoutRemessaBancoBrasilRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.pagamento._240.LayoutRemessaBanrisulPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento._400.LayoutRemessaBanrisulRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.bib.recebimento._240.LayoutRemessaBIBRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento._240.LayoutRemessaBradescoPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240.LayoutRemessaBradescoRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240.LayoutRemessaBradescoRecebimento240V2;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._400.LayoutRemessaBradescoRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240.LayoutRemessaCaixaPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240.LayoutRemessaCaixaRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240.LayoutRemessaCaixaRecebimento240V2;
import selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento._400.LayoutRemessaDaycovalRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento._240.LayoutRemessaItauPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento._400.LayoutRemessaItauRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.safra.pagamento._400.LayoutRemessaSafraPagamento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento._400.LayoutRemessaSafraRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento._240.LayoutRemessaSantanderPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._240.LayoutRemessaSantanderRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._400.LayoutRemessaSantanderRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.autorizacaodebitoconta._200.LayoutRemessaSicoobAutorizacaoDebito200;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento._240.LayoutRemessaSicoobPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._240.LayoutRemessaSicoobRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._400.LayoutRemessaSicoobRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento._400.LayoutRemessaSofisaRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.unicred.pagamento.LayoutRemessaUnicredPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento._240.LayoutRemessaUnicredRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento._240.LayoutRemessaVotorantimRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaAutorizacaoDebitoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;

public class CoreCnabRemessaFactory {

	/**
	 * Private, so code outside this class can obtain an instance only through getFactory, which
	 * hands back one shared object.
	 */
	private CoreCnabRemessaFactory() {
	}
	
	/**
	 * Starts null and is set by the first getFactory call; every later call returns this same
	 * instance, and the factory keeps no other state.
	 */
	private static CoreCnabRemessaFactory factory;
	
	/**
	 * Checks the field and creates the factory only while it is still null, so the first call pays
	 * for construction and later calls just return the stored object.
	 */
	public static CoreCnabRemessaFactory getFactory() {
		if (factory == null)
			factory = new CoreCnabRemessaFactory();
		
		return factory;
	}
	
	
	/**
	 * Like every getter below, this builds a new layout per call rather than caching one, so two
	 * calls return two independent objects.
	 */
	public RemessaRecebimentoCnabInterface getRemessaBradescoRecebimento400() {
		return new LayoutRemessaBradescoRecebimento400();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaSicoobRecebimento400() {
		return new LayoutRemessaSicoobRecebimento400();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaBanrisulRecebimento400() {
		return new LayoutRemessaBanrisulRecebimento400();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaCaixaRecebimento240() {
		return new LayoutRemessaCaixaRecebimento240();
	}
	
	/**
	 * This and getRemessaCaixaRecebimento240 return two different classes from the same package;
	 * nothing in the factory picks between them, so the caller decides which one applies.
	 */
	public RemessaRecebimentoCnabInterface getRemessaCaixaRecebimento240V2() {
		return new LayoutRemessaCaixaRecebimento240V2();
	}
	
	
	public RemessaRecebimentoCnabInterface getRemessaItauRecebimento400() {
		return new LayoutRemessaItauRecebimento400();
	}

	public RemessaRecebimentoCnabInterface getRemessaSantanderRecebimento400() {
		return new LayoutRemessaSantanderRecebimento400();
	}

	public RemessaRecebimentoCnabInterface getRemessaBancoBrasilRecebimento240() {
		return new LayoutRemessaBancoBrasilRecebimento240();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaSantanderRecebimento240() {
		return new LayoutRemessaSantanderRecebimento240();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaBancoBrasilRecebimento400() {
		return new LayoutRemessaBancoBrasilRecebimento400();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaSafraRecebimento400() {
		return new LayoutRemessaSafraRecebimento400();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaDaycovalRecebimento400() {
		return new LayoutRemessaDaycovalRecebimento400();
	}
	
	/**
	 * This and the getters down to getRemessaUnicredPagamento240 return
	 * RemessaPagamentoCnabInterface; a caller holding that type sees only that interface's members
	 * unless it casts.
	 */
	public RemessaPagamentoCnabInterface getRemessaBancoBrasilPagamento240(){
		return new LayoutRemessaBancoBrasilPagamento240();
	}

	/**
	 * The only pagamento getter whose layout comes from a _400 package; the others here come from
	 * _240 packages or, for Unicred, a package without a width segment.
	 */
	public RemessaPagamentoCnabInterface getRemessaSafraPagamento400(){
		return new LayoutRemessaSafraPagamento400();
	}
	
	
	public RemessaPagamentoCnabInterface getRemessaBanrisulPagamento240(){
		return new LayoutRemessaBanrisulPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaBradescoPagamento240(){
		return new LayoutRemessaBradescoPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaCaixaPagamento240(){
		return new LayoutRemessaCaixaPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaItauPagamento240(){
		return new LayoutRemessaItauPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaSantanderPagamento240(){
		return new LayoutRemessaSantanderPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaSicoobPagamento240(){
		return new LayoutRemessaSicoobPagamento240();
	}
	
	public RemessaPagamentoCnabInterface getRemessaUnicredPagamento240() {
		return new LayoutRemessaUnicredPagamento240();
	}
	
	
	/**
	 * Belongs with the recebimento getters by return type, although it sits after the pagamento
	 * block; the order of getters in this class has no effect on behaviour.
	 */
	public RemessaRecebimentoCnabInterface getRemessaSicooRecebimento240() {
		return new LayoutRemessaSicoobRecebimento240();
	}
	
	
	/**
	 * The only getter typed as RemessaAutorizacaoDebitoCnabInterface, and the only layout taken
	 * from a _200 package rather than a _240 or _400 one.
	 */
	public RemessaAutorizacaoDebitoCnabInterface getRemessaSicooAutorizacaoDebito200() {
		return new LayoutRemessaSicoobAutorizacaoDebito200();
	}

	public RemessaRecebimentoCnabInterface getRemessaBradescoRecebimento240() {
		return new LayoutRemessaBradescoRecebimento240();
	}
	
	/**
	 * As with Caixa, the Bradesco 240 layout has a V2 class beside the original, and both stay
	 * reachable through separate getters.
	 */
	public RemessaRecebimentoCnabInterface getRemessaBradescoRecebimento240V2() {
		return new LayoutRemessaBradescoRecebimento240V2();
	}
	
	public RemessaRecebimentoCnabInterface getRemessaBancoIndustriaBrasilRecebimento240() {
		return new LayoutRemessaBIBRecebimento240();
	}
	
	
	public RemessaRecebimentoCnabInterface getRemessaBancoUnicredRecebimento240() {
		return new LayoutRemessaUnicredRecebimento240();
	}
	
	
	public RemessaRecebimentoCnabInterface getRemessaSofisaRecebimento400() {
		return new LayoutRemessaSofisaRecebimento400();
	}
	
	
	public RemessaRecebimentoCnabInterface getRemessaBancoVotorantimRecebimento240() {
		return new LayoutRemessaVotorantimRecebimento240();
	}
	
	/**
	 * Adding another layout follows the same pattern: import its class and add a getter that
	 * returns a new instance, since callers select a layout by method name and there is no lookup
	 * by bank code or width.
	 */
	public RemessaRecebimentoCnabInterface getRemessaBancoABCRecebimento240() {
		return new LayoutRemessaABCRecebimento240();
	}
	
	
}
