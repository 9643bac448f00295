/*
 * Record holding a code, a value, a number string and a description, and owning a list of RegC425
 * items; a RegC405 keeps a list of these.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;

public class RegC420 {
	
	private String codigoTotalizador;
	private Double valor;
	private String nrTotalizador;
	private String descricao;
	
	/**
	 * Starts empty; the getter returns the live list for appending, and the setter replaces it.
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
