/*
 * A mutable record of nine fields with plain getters and setters: two Short indicators, a Long
 * participant code, text fields for model, series, sub-series and key, an Integer document number
 * and a Date.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.Date;

public class RegC113 {

    /**
     * All nine fields start null because none has an initializer, so callers must set each one
     * they need before reading it.
     */
    private Short indicadorOperacao;
    private Short indicadorEmitente;
    /**
     * A Long, unlike the Long idParticipante used for a similar value in Reg1923, and it is stored
     * unchanged.
     */
    private Long codParticipante;
    private String codModFiscal;
    private String serie;
    private String subSerie;
    /**
     * An Integer, so values are limited to Integer's range; any conversion from a wider type
     * happens outside this class.
     */
    private Integer numDocumento;
    /**
     * The Date is kept by reference: the getter returns the very object handed to the setter.
     */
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
