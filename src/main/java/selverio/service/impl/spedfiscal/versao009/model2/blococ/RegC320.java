/*
 * Holds one summary line keyed by incidence code, CFOP and ICMS rate, with total, base, tax and
 * non-taxed amounts and a list of RegC321 children. Amounts start at zero and the child list
 * starts empty, so callers can accumulate right away. The class keeps Object's equals and
 * hashCode, so unlike RegC190, two lines with the same key are not equal and list lookups match
 * only the same instance.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC320 {

	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0d;
	private Double valorTotal = 0d;
	private Double valorBCIcms = 0d;
	private Double valorIcms = 0d;
	private Double valorNaoTributado = 0d;

	/**
	 * The getter returns this list itself, so additions made through it change this line.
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
