/*
 * Holds one document-level row whose amounts are valorBaseCalcIcmsSt, valorIcmsSt and
 * despesasAcessorias. The row is keyed by cnpj, inscEst, uf, dataMovimento, codigoModeloDocFiscal,
 * serie, nrNota and cfop, and also carries situacaoDoc and an identificador. The single
 * constructor sets every field, and the setters replace values one at a time afterwards. Nothing
 * is validated, so nulls and strings of any length pass through unchanged.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro53 {

    private String cnpj;
    private String inscEst;
    /**
     * Kept as the same Date object the caller passed, so mutating it elsewhere changes this row.
     */
    private Date dataMovimento;
    private String uf;
    private String codigoModeloDocFiscal;
    private String serie;
    private Integer nrNota;
    private String cfop;
    private Double valorBaseCalcIcmsSt;
    private Double valorIcmsSt;
    private Double despesasAcessorias;
    private String situacaoDoc;
    /**
     * Long, the only field of that type here; it is stored as given, and nothing in this class
     * derives or checks it.
     */
    private Long identificador;

    /**
     * Argument order matches Registro50 up to cfop, with codigoModeloDocFiscal after uf and serie
     * before nrNota. Then come the three Doubles, which compile in any order, so swapping the base
     * and the tax value goes unnoticed by the compiler.
     */
    public Registro53(String cnpj, String inscEst, Date dataMovimento, String uf, String codigoModeloDocFiscal, String serie, Integer nrNota, String cfop, Double valorBaseCalcIcmsSt, Double valorIcmsSt, Double despesasAcessorias, String situacaoDoc, Long identificador) {
        this.cnpj = cnpj;
        this.inscEst = inscEst;
        this.dataMovimento = dataMovimento;
        this.uf = uf;
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
        // Assigned before serie although serie is the earlier argument; the order of these
        // assignments has no effect, since each one is independent.
        this.nrNota = nrNota;
        this.serie = serie;
        this.cfop = cfop;
        this.valorBaseCalcIcmsSt = valorBaseCalcIcmsSt;
        this.valorIcmsSt = valorIcmsSt;
        this.despesasAcessorias = despesasAcessorias;
        this.situacaoDoc = situacaoDoc;
        this.identificador = identificador;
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

    public Double getValorBaseCalcIcmsSt() {
        return valorBaseCalcIcmsSt;
    }

    public void setValorBaseCalcIcmsSt(Double valorBaseCalcIcmsSt) {
        this.valorBaseCalcIcmsSt = valorBaseCalcIcmsSt;
    }

    public Double getValorIcmsSt() {
        return valorIcmsSt;
    }

    public void setValorIcmsSt(Double valorIcmsSt) {
        this.valorIcmsSt = valorIcmsSt;
    }

    public Double getDespesasAcessorias() {
        return despesasAcessorias;
    }

    public void setDespesasAcessorias(Double despesasAcessorias) {
        this.despesasAcessorias = despesasAcessorias;
    }

    public String getSituacaoDoc() {
        return situacaoDoc;
    }

    public void setSituacaoDoc(String situacaoDoc) {
        this.situacaoDoc = situacaoDoc;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
