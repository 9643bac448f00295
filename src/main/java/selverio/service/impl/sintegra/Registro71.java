/*
 * Holds the values of one Registro71 line as mutable fields with getters and setters and no logic.
 * The fields describe two documents: the first group is the CTe itself (its issuer, date, model,
 * series and number). The second group is the nota fiscal it refers to (remetente identifiers,
 * date, model, series, number, total and UF). With only the implicit constructor, every field,
 * including the amount, starts as null.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro71 {
	private String cnpj;
	private String inscEst;
	private Date dataEmissao;
	private String uf;
	private String codigoModeloDocFiscal;
	/**
	 * serieCTe and nrCTe identify the CTe; nrCTe is a Long, unlike Registro70's Integer nrNota.
	 */
	private String serieCTe;
	private Long nrCTe;
	/**
	 * The fields from here on describe the nota fiscal that the CTe lists, not the CTe itself.
	 */
	private String cnpjRemetente;
	private String inscEstRemetente;
	private Date dataEmissaoNotaFiscal;
	private String codigoModeloDocFiscalNotaFiscal;
	private String serieNotaFiscal;
	private Long nrNotaFiscal;
	private Double valorTotalNotaFiscal;
	private String ufRemetenteDestinatario;
	
	public String getCnpj() {
		return cnpj;
	}
	
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	
	public String getInscEst() {
		return inscEst;
	}
	
	public void setInscEst(String inscEst) {
		this.inscEst = inscEst;
	}
	
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	public String getUf() {
		return uf;
	}
	
	public void setUf(String uf) {
		this.uf = uf;
	}
	
	public String getCodigoModeloDocFiscal() {
		return codigoModeloDocFiscal;
	}
	
	public void setCodigoModeloDocFiscal(String codigoModeloDocFiscal) {
		this.codigoModeloDocFiscal = codigoModeloDocFiscal;
	}
	
	public String getSerieCTe() {
		return serieCTe;
	}
	
	public void setSerieCTe(String serieCTe) {
		this.serieCTe = serieCTe;
	}
	
	public Long getNrCTe() {
		return nrCTe;
	}
	
	public void setNrCTe(Long nrCTe) {
		this.nrCTe = nrCTe;
	}
	
	public String getCnpjRemetente() {
		return cnpjRemetente;
	}
	
	public void setCnpjRemetente(String cnpjRemetente) {
		this.cnpjRemetente = cnpjRemetente;
	}
	
	public String getInscEstRemetente() {
		return inscEstRemetente;
	}
	
	public void setInscEstRemetente(String inscEstRemetente) {
		this.inscEstRemetente = inscEstRemetente;
	}
	
	public Date getDataEmissaoNotaFiscal() {
		return dataEmissaoNotaFiscal;
	}
	
	public void setDataEmissaoNotaFiscal(Date dataEmissaoNotaFiscal) {
		this.dataEmissaoNotaFiscal = dataEmissaoNotaFiscal;
	}
	
	public String getCodigoModeloDocFiscalNotaFiscal() {
		return codigoModeloDocFiscalNotaFiscal;
	}
	
	public void setCodigoModeloDocFiscalNotaFiscal(
			String codigoModeloDocFiscalNotaFiscal) {
		this.codigoModeloDocFiscalNotaFiscal = codigoModeloDocFiscalNotaFiscal;
	}
	
	public String getSerieNotaFiscal() {
		return serieNotaFiscal;
	}
	
	public void setSerieNotaFiscal(String serieNotaFiscal) {
		this.serieNotaFiscal = serieNotaFiscal;
	}
	
	public Long getNrNotaFiscal() {
		return nrNotaFiscal;
	}
	
	public void setNrNotaFiscal(Long nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}
	
	/**
	 * May be null because there is no default; callers that add it up must check it first.
	 */
	public Double getValorTotalNotaFiscal() {
		return valorTotalNotaFiscal;
	}
	
	public void setValorTotalNotaFiscal(Double valorTotalNotaFiscal) {
		this.valorTotalNotaFiscal = valorTotalNotaFiscal;
	}
	
	public String getUfRemetenteDestinatario() {
		return ufRemetenteDestinatario;
	}
	
	public void setUfRemetenteDestinatario(String ufRemetenteDestinatario) {
		this.ufRemetenteDestinatario = ufRemetenteDestinatario;
	}
	
}
