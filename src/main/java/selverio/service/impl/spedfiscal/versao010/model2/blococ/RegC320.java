/*
 * Holds ICMS summary figures for an incidence code, CFOP and rate: total, base, ICMS and non-taxed
 * values, plus a child list of RegC321. Unlike RegC190, it does not override equals or hashCode,
 * so two instances with the same key stay distinct in collections, and lookups go by identity.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC320 {
	private String codIncidenciaIcms;
	private String cfop;
	/**
	 * Amounts start at 0.0 and the list starts empty, so a new instance can be summed into without
	 * null checks; the code and CFOP strings start null.
	 */
	private Double aliquotaIcms = 0.;
	private Double valorTotal = 0.;
	private Double valorBCIcms = 0.;
	private Double valorIcms = 0.;
	private Double valorNaoTributado = 0.;
	private List<RegC321> registrosC321 = new ArrayList<RegC321>();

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
