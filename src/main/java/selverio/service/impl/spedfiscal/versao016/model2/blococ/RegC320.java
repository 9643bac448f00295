/*
 * Holds one summary row keyed by incidence code, CFOP and rate, with its totals and a list of
 * RegC321 children. RegC321 comes from the versao020 package rather than this one, so changes to
 * that type reach this class. Amounts start at zero, the child list is created empty, and the key
 * fields start null. Unlike RegC190, this class does not override equals or hashCode, so two
 * instances compare by identity even when their keys match.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;

public class RegC320 {

	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0d;
	private Double valorTotal = 0d;
	private Double valorBCIcms = 0d;
	private Double valorIcms = 0d;
	private Double valorNaoTributado = 0d;
	/**
	 * The list is created in the constructor, not here, and getRegistrosC321 returns it live
	 * rather than as a copy.
	 */
	private List<RegC321> registrosC321;

	/**
	 * Creating the list here lets callers add children straight through the getter;
	 * setRegistrosC321 can still replace it, including with null.
	 */
	public RegC320() {
		registrosC321 = new ArrayList<RegC321>();
	}

	public String getCodIncidenciaIcms() {
		return codIncidenciaIcms;
	}

	public void setCodIncidenciaIcms(String codIncidenciaIcms) {
		this.codIncidenciaIcms = codIncidenciaIcms;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorBCIcms() {
		return valorBCIcms;
	}

	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public Double getValorNaoTributado() {
		return valorNaoTributado;
	}

	public void setValorNaoTributado(Double valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}

	public List<RegC321> getRegistrosC321() {
		return registrosC321;
	}

	public void setRegistrosC321(List<RegC321> registrosC321) {
		this.registrosC321 = registrosC321;
	}
}
