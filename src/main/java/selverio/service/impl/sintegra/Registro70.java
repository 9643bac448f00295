/*
 * Holds the values of one Registro70 line as mutable boxed fields, with no formatting or checks of
 * its own. It can be built in one call through the fifteen-argument constructor, or empty and then
 * filled through the setters. The two constructors leave different fields null, so code reading a
 * freshly built object must know which one made it.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro70 {
	
	private String cnpj;
	private String inscEst;
	private Date dataMovimento;
	private String uf;
	private String codigoModeloDocFiscal;
	private String serie;
	private Integer nrNota;
	private String cfop;
	private Double valorTotal;
	private Double valorIcmsTributado;
	private Double valorIcms;
	private Double valorIcmsIsento;
	private Double valorIcmsOutros;
	private String situacaoDoc;
	private Short tipoFrete;
	/**
	 * Boxed like the other amounts, so it reads as null unless the no-argument constructor or
	 * setBcIcms has set it.
	 */
	private Double bcIcms;
	
	/**
	 * Copies each argument as given, nulls included, with no checks. It takes no bcIcms argument,
	 * so getBcIcms returns null until setBcIcms is called. Note that serie and nrNota are passed
	 * in the order serie, nrNota but assigned the other way round; the result is the same.
	 */
	public Registro70(String cnpj, String inscEst, Date dataMovimento, String uf,
			String codigoModeloDocFiscal, String serie, Integer nrNota, String cfop,
			Double valorTotal, Double valorIcmsTributado, Double valorIcms,
			Double valorIcmsIsento, Double valorIcmsOutros, String situacaoDoc, Short tipoFrete) {
		this.cnpj = cnpj;
		this.inscEst = inscEst;
		this.dataMovimento = dataMovimento;
		this.uf = uf;
		this.codigoModeloDocFiscal = codigoModeloDocFiscal;
		this.nrNota = nrNota;
		this.serie = serie;
		this.cfop = cfop;
		this.valorTotal = valorTotal;
		this.valorIcmsTributado = valorIcmsTributado;
		this.valorIcms = valorIcms;
		this.valorIcmsIsento = valorIcmsIsento;
		this.valorIcmsOutros = valorIcmsOutros;
		this.situacaoDoc = situacaoDoc;
		this.tipoFrete = tipoFrete;
	}
	
	/**
	 * Starts the six amounts at 0.0 so code that sums or formats them does not meet a null. cnpj,
	 * inscEst, dataMovimento, uf, codigoModeloDocFiscal, serie, nrNota, cfop and situacaoDoc stay
	 * null until set.
	 */
	public  Registro70() {
		this.valorTotal = 0.0;
		this.valorIcmsTributado = 0.0;
		this.valorIcms = 0.0;
		this.valorIcmsIsento = 0.0;
		this.valorIcmsOutros = 0.0;		
		this.bcIcms = 0.0;		
		// The int literal 1 is narrowed to Short here by the compiler. tipoFrete is the only
		// non-amount field that gets a default.
		this.tipoFrete = 1;
	}
	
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
	
	public Date getDataMovimento() {
		return dataMovimento;
	}
	
	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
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
	
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	public Integer getNrNota() {
		return nrNota;
	}
	
	public void setNrNota(Integer nrNota) {
		this.nrNota = nrNota;
	}
	
	public String getCfop() {
		return cfop;
	}
	
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	
	public Double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	public Double getValorIcmsTributado() {
		return valorIcmsTributado;
	}
	
	public void setValorIcmsTributado(Double valorIcmsTributado) {
		this.valorIcmsTributado = valorIcmsTributado;
	}
	
	public Double getValorIcms() {
		return valorIcms;
	}
	
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
	
	public Double getValorIcmsIsento() {
		return valorIcmsIsento;
	}
	
	public void setValorIcmsIsento(Double valorIcmsIsento) {
		this.valorIcmsIsento = valorIcmsIsento;
	}
	
	public Double getValorIcmsOutros() {
		return valorIcmsOutros;
	}
	
	public void setValorIcmsOutros(Double valorIcmsOutros) {
		this.valorIcmsOutros = valorIcmsOutros;
	}
	
	public String getSituacaoDoc() {
		return situacaoDoc;
	}
	
	public void setSituacaoDoc(String situacaoDoc) {
		this.situacaoDoc = situacaoDoc;
	}
	
	public Short getTipoFrete() {
		return tipoFrete;
	}
	
	/**
	 * Accepts null, which replaces the default of 1 set by the no-argument constructor.
	 */
	public void setTipoFrete(Short tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public Double getBcIcms() {
		return bcIcms;
	}

	public void setBcIcms(Double bcIcms) {
		this.bcIcms = bcIcms;
	}
	
}
