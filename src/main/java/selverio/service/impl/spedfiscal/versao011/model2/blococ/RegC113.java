/*
 * Holds nine fields set and read through plain accessor pairs: two Short indicators, a Long, four
 * Strings, an Integer and a Date, with no defaults and no logic.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.Date;

public class RegC113 {
    /**
     * Every field starts null, so readers must check before unboxing any numeric wrapper; for
     * example, with numDocumento left unset, int n = getNumDocumento() throws
     * NullPointerException.
     */
    private Short indicadorOperacao; //1
    private Short indicadorEmitente; //2
    /**
     * Held as a Long while numDocumento is an Integer, so values above 2147483647 fit here but
     * would not fit in numDocumento.
     */
    private Long codParticipante; //3
    private String codModFiscal; //4
    private String serie; //5
    private String subSerie; //6
    private Integer numDocumento; //7
    /**
     * Keeps the Date reference it receives without copying it.
     */
    private Date dataEmissao; //8
    private String chaveNFe; //9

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
