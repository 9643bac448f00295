/*
 * Plain data holder describing a referenced document: two Short indicators, a participant code,
 * model, series and sub-series strings, a document number, an issue date and a key string. It has
 * no constructor and no logic, so every field stays null until set, and the callers must do any
 * check on the fields' format.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.Date;

public class RegC113 {

    private Short indicadorOperacao;
    private Short indicadorEmitente;
    /**
     * The participant is kept only as a Long code, with no object reference, so the code that
     * reads it must do any lookup from it.
     */
    private Long codParticipante;
    private String codModFiscal;
    private String serie;
    private String subSerie;
    /**
     * The document number is an Integer, so values above Integer.MAX_VALUE (2147483647) cannot be
     * represented here.
     */
    private Integer numDocumento;
    private Date dataEmissao;
    private String chaveNFe;

    public Short getIndicadorOperacao() {
        return indicadorOperacao;
    }

    public void setIndicadorOperacao(Short indicadorOperacao) {
        this.indicadorOperacao = indicadorOperacao;
    }

    public Short getIndicadorEmitente() {
        return indicadorEmitente;
    }

    public void setIndicadorEmitente(Short indicadorEmitente) {
        this.indicadorEmitente = indicadorEmitente;
    }

    public Long getCodParticipante() {
        return codParticipante;
    }

    public void setCodParticipante(Long codParticipante) {
        this.codParticipante = codParticipante;
    }

    public String getCodModFiscal() {
        return codModFiscal;
    }

    public void setCodModFiscal(String codModFiscal) {
        this.codModFiscal = codModFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getSubSerie() {
        return subSerie;
    }

    public void setSubSerie(String subSerie) {
        this.subSerie = subSerie;
    }

    public Integer getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento(Integer numDocumento) {
        this.numDocumento = numDocumento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

}
