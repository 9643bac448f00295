/*
 * Mutable record of a retention with eleven fields. The four base and retained amounts start at
 * zero and the baixas list starts empty, so callers can add to them without null checks. Other
 * fields, including the date and the two Short indicators, stay null until set.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegF600 {

	private String codIndNatRetencao;
	private Date dataRetencao;
	/**
	 * Field initialisers run after super() and before the constructor body. These zeros are
	 * therefore already in place when the constructor sets valorRetidoPis.
	 */
	private Double vrBcRetencao = 0D;
	private Double vrTotalRetencao = 0D;
	private String codReceita;
	private Short codIndNatReceita;
	private String cnpj;
	private Double valorRetidoPis;
	private Double valorRetidoCofins = 0D;
	private Short indDeclarante;
	/**
	 * This is a raw List, so elements come back as Object and need a cast when read.
	 */
	private List baixas;

	public RegF600() {
		super();
		valorRetidoPis = 0D;
		baixas = new ArrayList();
	}

	public String getCodIndNatRetencao() {
		return codIndNatRetencao;
	}

	public void setCodIndNatRetencao(String codIndNatRetencao) {
		this.codIndNatRetencao = codIndNatRetencao;
	}

	public Date getDataRetencao() {
		return dataRetencao;
	}

	public void setDataRetencao(Date dataRetencao) {
		this.dataRetencao = dataRetencao;
	}

	public Double getVrBcRetencao() {
		return vrBcRetencao;
	}

	public void setVrBcRetencao(Double vrBcRetencao) {
		this.vrBcRetencao = vrBcRetencao;
	}

	public Double getVrTotalRetencao() {
		return vrTotalRetencao;
	}

	public void setVrTotalRetencao(Double vrTotalRetencao) {
		this.vrTotalRetencao = vrTotalRetencao;
	}

	public String getCodReceita() {
		return codReceita;
	}

	public void setCodReceita(String codReceita) {
		this.codReceita = codReceita;
	}

	public Short getCodIndNatReceita() {
		return codIndNatReceita;
	}

	public void setCodIndNatReceita(Short codIndNatReceita) {
		this.codIndNatReceita = codIndNatReceita;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Double getValorRetidoPis() {
		return valorRetidoPis;
	}

	public void setValorRetidoPis(Double valorRetidoPis) {
		this.valorRetidoPis = valorRetidoPis;
	}

	public Double getValorRetidoCofins() {
		return valorRetidoCofins;
	}

	public void setValorRetidoCofins(Double valorRetidoCofins) {
		this.valorRetidoCofins = valorRetidoCofins;
	}

	public Short getIndDeclarante() {
		return indDeclarante;
	}

	public void setIndDeclarante(Short indDeclarante) {
		this.indDeclarante = indDeclarante;
	}

	/**
	 * Returns the live list, not a copy, so additions made through it change this record.
	 */
	public List getBaixas() {
		return baixas;
	}

	/**
	 * Replaces the list outright. Passing null makes later getBaixas calls return null.
	 */
	public void setBaixas(List baixas) {
		this.baixas = baixas;
	}

}
