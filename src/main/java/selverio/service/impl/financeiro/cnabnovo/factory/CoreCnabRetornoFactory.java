/*
 * Creates the retorno layout objects, one getter per layout class, each returned as
 * RetornoRecebimentoCnabInterface or RetornoPagamentoCnabInterface. A caller obtains an instance
 * through getFactory or the implicit public constructor and then calls the getter for the layout
 * it needs. The class holds no instance fields, so every instance behaves identically and which
 * one a caller holds does not matter. Every getter builds a new layout on each call, so no layout
 * object is shared between two calls.
 */
package selverio.service.impl.financeiro.cnabnovo.factory;

import selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento._240.LayoutRetornoABCRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento._240.LayoutRetornoBancoBrasilPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._240.LayoutRetornoBancoBrasilRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._400.LayoutRetornoBancoBrasilRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.pagamento._240.LayoutRetornoBanrisulPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento._400.LayoutRetornoBanrisulRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento._240.LayoutRetornoBradescoPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240.LayoutRetornoBradescoRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240.LayoutRetornoBradescoRecebimento240V2;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._400.LayoutRetornoBradescoRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240.LayoutRetornoCaixaPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240.LayoutRetornoCaixaRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240.LayoutRetornoCaixaRecebimento240V2;
import selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento._400.LayoutRetornoDaycovalRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento._240.LayoutRetornoItauPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento._400.LayoutRetornoItauRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.safra.pagamento._400.LayoutRetornoSafraPagamento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento._400.LayoutRetornoSafraRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento._240.LayoutRetornoSantanderPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._240.LayoutRetornoSantanderRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._400.LayoutRetornoSantanderRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento._240.LayoutRetornoSicoobPagamento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._240.LayoutRetornoSicoobRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._400.LayoutRetornoSicoobRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento._400.LayoutRetornoSofisaRecebimento400;
import selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento._240.LayoutRetornoUnicredRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento._240.LayoutRetornoVotorantimRecebimento240;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoRecebimentoCnabInterface;

public class CoreCnabRetornoFactory {

	/**
	 * Read by getFactory; while it is null, getFactory returns a newly constructed factory instead
	 * of this field.
	 */
	private static CoreCnabRetornoFactory factory;
	
	/**
	 * Returns the stored factory when set and otherwise a fresh instance; since the getters below
	 * only construct new layouts, both paths give the same results.
	 */
	public static CoreCnabRetornoFactory getFactory() {
		if (factory == null)
			return new CoreCnabRetornoFactory();
		
		return factory;
	}
	
	/**
	 * Each getter below constructs its layout on every call instead of caching it, so callers get
	 * independent objects that share no layout state with earlier results.
	 */
	public RetornoRecebimentoCnabInterface getRetornoBradescoRecebimento400() {
		return new LayoutRetornoBradescoRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoSicoobRecebimento400() {
		return new LayoutRetornoSicoobRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoBanrisulRecebimento400() {
		return new LayoutRetornoBanrisulRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoCaixaRecebimento240() {
		return new LayoutRetornoCaixaRecebimento240();
	}
	
	/**
	 * Sits beside getRetornoCaixaRecebimento240 and returns a different class from the same
	 * package; the factory does not choose between them, the caller does.
	 */
	public RetornoRecebimentoCnabInterface getRetornoCaixaRecebimento240V2() {
		return new LayoutRetornoCaixaRecebimento240V2();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoItauRecebimento400() {
		return new LayoutRetornoItauRecebimento400();
	}

	public RetornoRecebimentoCnabInterface getRetornoSantanderRecebimento400() {
		return new LayoutRetornoSantanderRecebimento400();
	}

	public RetornoRecebimentoCnabInterface getRetornoBancoBrasilRecebimento240() {
		return new LayoutRetornoBancoBrasilRecebimento240();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoSantanderRecebimento240() {
		return new LayoutRetornoSantanderRecebimento240();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoBancoBrasilRecebimento400() {
		return new LayoutRetornoBancoBrasilRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoSafraRecebimento400() {
		return new LayoutRetornoSafraRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoDaycovalRecebimento400() {
		return new LayoutRetornoDaycovalRecebimento400();
	}
	
	/**
	 * This through getRetornoSicoobPagamento240 return RetornoPagamentoCnabInterface, so the
	 * caller sees that interface's members rather than those of RetornoRecebimentoCnabInterface.
	 */
	public RetornoPagamentoCnabInterface getRetornoBancoBrasilPagamento240(){
		return new LayoutRetornoBancoBrasilPagamento240();
	}
	
	public RetornoPagamentoCnabInterface getRetornoBanrisulPagamento240(){
		return new LayoutRetornoBanrisulPagamento240();
	}
	
	public RetornoPagamentoCnabInterface getRetornoBradescoPagamento240(){
		return new LayoutRetornoBradescoPagamento240();
	}
	
	public RetornoPagamentoCnabInterface getRetornoCaixaPagamento240(){
		return new LayoutRetornoCaixaPagamento240();
	}
	
	public RetornoPagamentoCnabInterface getRetornoItauPagamento240(){
		return new LayoutRetornoItauPagamento240();
	}
	
	public RetornoPagamentoCnabInterface getRetornoSantanderPagamento240(){
		return new LayoutRetornoSantanderPagamento240();
	}
	
	
	public RetornoPagamentoCnabInterface getRetornoSicoobPagamento240(){
		return new LayoutRetornoSicoobPagamento240();
	}
	
	
	/**
	 * Recebimento and pagamento getters are interleaved from here on; what a getter returns is set
	 * only by its declared interface, not by its position in the class.
	 */
	public RetornoRecebimentoCnabInterface getRetornoSicoobRecebimento240() {
		return new LayoutRetornoSicoobRecebimento240();
	}
	
	/**
	 * Returns the non-V2 Bradesco 240 class; getRetornoBradescoRecebimento240V2 below returns the
	 * V2 class from the same package, and the caller picks one.
	 */
	public RetornoRecebimentoCnabInterface getRetornoBradecoRecebimento240() {
		return new LayoutRetornoBradescoRecebimento240();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoBradescoRecebimento240V2() {
		return new LayoutRetornoBradescoRecebimento240V2();
	}

	/**
	 * The only retorno getter whose layout comes from a _400 pagamento package; every other
	 * RetornoPagamentoCnabInterface getter here uses a _240 one.
	 */
	public RetornoPagamentoCnabInterface getRetornoSafraPagamento400(){
		return new LayoutRetornoSafraPagamento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoUnicredbRecebimento240() {
		return new LayoutRetornoUnicredRecebimento240();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoSofisaRecebimento400() {
		return new LayoutRetornoSofisaRecebimento400();
	}
	
	public RetornoRecebimentoCnabInterface getRetornoVotorantimRecebimento240() {
		return new LayoutRetornoVotorantimRecebimento240();
	}
	
	/**
	 * A new retorno layout is added by importing its class and writing a getter of this shape;
	 * callers reach layouts only by method name, as there is no lookup by bank code or width.
	 */
	public RetornoRecebimentoCnabInterface getRetornoABCRecebimento240() {		
		return new LayoutRetornoABCRecebimento240();
	}
}
