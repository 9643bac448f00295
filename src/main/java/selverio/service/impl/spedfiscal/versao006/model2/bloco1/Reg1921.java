/*
 * Holds one adjustment entry: a code, a value starting at 0.0, a description and two child lists
 * of Reg1922 and Reg1923 entries. Each list starts empty and is returned live by its getter, so
 * children added through it belong to this entry.
 */
package selverio.service.impl.spedfiscal.versao006.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1921 {

	private String codAjuste;
	/**
	 * Initialized to 0.0, so an entry built without setValor reads 0.0 rather than null.
	 */
	private Double valor = 0.0;
	private String descricao;
	private List<Reg1922> registros1922 = new ArrayList<Reg1922>();
	private List<Reg1923> registros1923 = new ArrayList<Reg1923>();

	public String getCodAjuste() {
		return codAjuste;
	}

	public void setCodAjuste(String codAjuste) {
		this.codAjuste = codAjuste;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<Reg1923> getRegistros1923() {
		return registros1923;
	}

	public void setRegistros1923(List<Reg1923> registros1923) {
		this.registros1923 = registros1923;
	}

	public List<Reg1922> getRegistros1922() {
		return registros1922;
	}

	public void setRegistros1922(List<Reg1922> registros1922) {
		this.registros1922 = registros1922;
	}

}
