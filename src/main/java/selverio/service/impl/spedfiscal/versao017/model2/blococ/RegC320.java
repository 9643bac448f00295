/*
 * Totals record holding an incidence code, a CFOP and a rate, plus a total, an ICMS base, an ICMS
 * value and a non-taxed value, with a child list of RegC321 entries.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;

public class RegC320 {
	
	private String codIncidenciaIcms;
	private String cfop;
	/**
	 * The numeric fields start at zero, so an unfilled instance reads 0.0, while the two strings
	 * start null.
	 */
	private Double aliquotaIcms = 0D;
	private Double valorTotal = 0D;
	private Double valorBCIcms = 0D;
	private Double valorIcms = 0D;
	private Double valorNaoTributado = 0D;
	
	/**
	 * Empty on construction; the getter returns this live list for appending, and the setter
	 * replaces it outright.
	 */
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
