/*
 * Holds one totalizer entry: a code, a number, a description, a value and a list of RegC425 items.
 * valor stays null until set. The item list starts empty and is returned by reference, so callers
 * add items directly through getItens.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC420 {

	private String codigoTotalizador;
	private Double valor;
	private String nrTotalizador;
	private String descricao;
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
