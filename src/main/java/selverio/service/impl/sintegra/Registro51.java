/*
 * Holds one row of document-level ipi values: cnpj, inscEst, uf, dataMovimento, the document keys
 * serie, nrNota, cfop and codigoModeloDocFiscal, then valorTotal, ipi, ipiIsento, ipiOutros and
 * situacaoDoc. Its only constructor takes every field, so there is no empty instance to fill field
 * by field, and the setters only replace values afterwards. No value is checked or formatted.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro51 {

    private String cnpj;
    private String inscEst;
    /**
     * The Date reference is kept as passed, not copied, so later changes to that object show up
     * here.
     */
    private Date   dataMovimento;
    private String uf;
    private Integer nrNota;
    private String  serie;
    private String  cfop;
    private Double  valorTotal;
    /**
     * Null unless given, so callers summing ipi, ipiIsento and ipiOutros must handle null before
     * unboxing.
     */
    private Double  ipi;
    private Double  ipiIsento;
    private Double  ipiOutros;
    private String  situacaoDoc;
	/**
	 * Declared last and passed last to the constructor, unlike Registro50 and Registro53, where
	 * codigoModeloDocFiscal comes right after uf.
	 */
	private String  codigoModeloDocFiscal;

	/**
	 * Positional order is serie, nrNota, then the Doubles valorTotal, ipi, ipiIsento and
	 * ipiOutros. Those four compile in any order, as do the Strings situacaoDoc and
	 * codigoModeloDocFiscal at the end, so a swap there is silent.
	 */
	public Registro51(String cnpj, String inscEst, Date dataMovimento, String uf, String serie, Integer nrNota, String cfop, Double valorTotal, Double ipi, Double ipiIsento, Double ipiOutros, String situacaoDoc, String codigoModeloDocFiscal) {
        this.cnpj            = cnpj;
        this.inscEst         = inscEst;
        this.dataMovimento   = dataMovimento;
        this.uf              = uf;
        this.serie           = serie;
        this.nrNota          = nrNota;
        this.cfop            = cfop;
        this.valorTotal      = valorTotal;
        this.ipi             = ipi;
        this.ipiIsento       = ipiIsento;
        this.ipiOutros       = ipiOutros;
        this.situacaoDoc     = situacaoDoc;
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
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

    public Integer getNrNota() {
        return nrNota;
    }

    public void setNrNota(Integer nrNota) {
        this.nrNota = nrNota;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getIpi() {
        return ipi;
    }

    public void setIpi(Double ipi) {
        this.ipi = ipi;
    }

    public Double getIpiIsento() {
        return ipiIsento;
    }

    public void setIpiIsento(Double ipiIsento) {
        this.ipiIsento = ipiIsento;
    }

    public Double getIpiOutros() {
        return ipiOutros;
    }

    public void setIpiOutros(Double ipiOutros) {
        this.ipiOutros = ipiOutros;
    }

    public String getSituacaoDoc() {
        return situacaoDoc;
    }

    public void setSituacaoDoc(String situacaoDoc) {
        this.situacaoDoc = situacaoDoc;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

	public String getCodigoModeloDocFiscal() {
		return codigoModeloDocFiscal;
	}

	public void setCodigoModeloDocFiscal(String codigoModeloDocFiscal) {
		this.codigoModeloDocFiscal = codigoModeloDocFiscal;
	}

}
