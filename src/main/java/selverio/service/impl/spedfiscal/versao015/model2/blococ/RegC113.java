/*
 * Holds the identification of one referenced document: operation and issuer indicators, a
 * participant code, a model code, series and sub-series, a document number, an issue date and an
 * NFe key. All nine fields start null and are set and read independently. The class does not
 * relate the key to the other fields, so the code that fills it must keep them consistent.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.Date;

public class RegC113 {

    /**
     * The two indicators are Short and the participant code is Long, so comparing them as
     * primitives unboxes and throws NullPointerException on any field never set.
     */
    private Short indicadorOperacao;
    private Short indicadorEmitente;
    private Long codParticipante;
    private String codModFiscal;
    private String serie;
    private String subSerie;
    /**
     * numDocumento is an Integer, so values above 2147483647 cannot be stored and any leading
     * zeros in a source value are dropped.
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
