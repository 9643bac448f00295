/*
 * Holds one RegP210 adjustment: a Short indicator, a Double amount, a code, a document number, a
 * description and a reference date. No field has a default value. Every value, valorAjuste
 * included, is null until its setter runs, so a caller that sums amounts must guard against null
 * before unboxing.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocop;

import java.util.Date;

public class RegP210 {
	private Short indicadorAjuste;
	private Double valorAjuste;
	private String codigoAjuste;
	private String numDoc;
	private String descricaoAjuste;
	private Date dataReferencia;

	public Short getIndicadorAjuste() {
		return indicadorAjuste;
	}

	public void setIndicadorAjuste(Short indicadorAjuste) {
		this.indicadorAjuste = indicadorAjuste;
	}

	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	public String getCodigoAjuste() {
		return codigoAjuste;
	}

	public void setCodigoAjuste(String codigoAjuste) {
		this.codigoAjuste = codigoAjuste;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}

	public Date getDataReferencia() {
		return dataReferencia;
	}

	public void setDataReferencia(Date dataReferencia) {
		this.dataReferencia = dataReferencia;
	}
}
