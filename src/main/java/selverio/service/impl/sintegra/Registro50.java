/*
 * Holds one row of document-level values. The party fields are cnpj, inscEst and uf; the document
 * keys are codigoModeloDocFiscal, serie, nrNota, cfop and dataMovimento; the amounts are
 * valorTotal, valorIcms, valorIcmsTributado, valorIcmsIsento, valorIcmsOutra and aliquotaIcms; and
 * situacaoDoc closes the row. It does no work beyond storing values: one constructor fills every
 * field at once, and the other leaves all of them null for the setters to fill. Nothing is
 * checked, trimmed or formatted, so whatever a caller passes is what later readers get.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro50 {
    private String cnpj;
    private String inscEst;
    /**
     * Stores the caller's Date reference itself, and the getter hands back that same object, so
     * changing it elsewhere changes this row too.
     */
    private Date dataMovimento;
    private String uf;
    private String codigoModeloDocFiscal;
    private Integer nrNota;
    private String serie;
    private String cfop;
    /**
     * Boxed Doubles start null when the no-arg constructor is used, and unboxing one that was
     * never set, as in arithmetic, throws NullPointerException.
     */
    private Double valorTotal;
    private Double valorIcmsTributado;
    private Double valorIcms;
    private Double valorIcmsIsento;
    private Double valorIcmsOutra;
    private Double aliquotaIcms;
    private String situacaoDoc;

    /**
     * Every field stays null until its setter runs.
     */
    public Registro50() {
    }

    /**
     * Takes serie before nrNota, the reverse of the field order above, so positional arguments
     * must follow this signature. Adjacent Strings such as uf, codigoModeloDocFiscal and serie, or
     * the six Doubles, compile in any order, so a swap among them goes unnoticed.
     */
    public Registro50(String cnpj, String inscEst, Date dataMovimento, String uf, String codigoModeloDocFiscal, String serie, Integer nrNota, String cfop, Double valorTotal, Double valorIcmsTributado, Double valorIcms, Double valorIcmsIsento, Double valorIcmsOutra, Double aliquotaIcms, String situacaoDoc) {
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
        this.valorIcmsOutra = valorIcmsOutra;
        this.aliquotaIcms = aliquotaIcms;
        this.situacaoDoc = situacaoDoc;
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

    public Double getValorIcmsOutra() {
        return valorIcmsOutra;
    }

    public void setValorIcmsOutra(Double valorIcmsOutra) {
        this.valorIcmsOutra = valorIcmsOutra;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public String getSituacaoDoc() {
        return situacaoDoc;
    }

    public void setSituacaoDoc(String situacaoDoc) {
        this.situacaoDoc = situacaoDoc;
    }
}
