/*
 * Mutable holder for one totalizer entry from the totalizadoresParciais list of RegC405, with its
 * own list of RegC425 items. It has accessors only and no logic.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

public class RegC420 {
	private String codigoTotalizador;
	private Double valor;
	/**
	 * nrTotalizador is a String kept apart from codigoTotalizador, and valor is never recomputed
	 * from the itens list.
	 */
	private String nrTotalizador;
	private String descricao;
	/**
	 * itens is null until setItens is called, and getItens returns the stored list itself, not a
	 * copy.
	 */
	private List<RegC425> itens;
	
	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}
	public void setCodigoTotalizador(String codigoTotalizador) {
		this.codigoTotalizador = codigoTotalizador;
	}
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public String getNrTotalizador() {
		return nrTotalizador;
	}
	public void setNrTotalizador(String nrTotalizador) {
		this.nrTotalizador = nrTotalizador;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public List<RegC425> getItens() {
		return itens;
	}
	public void setItens(List<RegC425> itens) {
		this.itens = itens;
	}
}
