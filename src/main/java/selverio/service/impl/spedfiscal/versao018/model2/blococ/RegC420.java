/*
 * Mutable holder for one partial totalizer: a code, a number, a description, a value and its list
 * of RegC425 items, where RegC425 comes from the versao020 package.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;

public class RegC420 {
	
	private String codigoTotalizador;
	
	/**
	 * Boxed with no initializer, so it reads null until set.
	 */
	private Double valor;
	
	private String nrTotalizador;
	
	private String descricao;
	
	/**
	 * Starts empty, and the getter returns this same list, so items are appended in place; the
	 * setter replaces it.
	 */
	private List<RegC425> itens = new ArrayList<RegC425>();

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
