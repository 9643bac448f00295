/*
 * Describes one referenced document by its two indicators, participant code, codModFiscal, serie
 * and subSerie, number, issue date and chaveNFe, with plain accessors and no checks.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.Date;

public class RegC113 {

    /**
     * Every field is a boxed type with no default, so an unset indicator or number is null rather
     * than 0 and must be handled before unboxing.
     */
    private Short indicadorOperacao;
    private Short indicadorEmitente;
    private Long codParticipante;
    /**
     * codModFiscal, serie and subSerie are Strings and keep exactly the characters given,
     * including leading zeros, whereas numDocumento is an Integer and cannot hold them.
     */
    private String codModFiscal;
    private String serie;
    private String subSerie;
    private Integer numDocumento;
    /**
     * dataEmissao stores the caller's Date reference, so later changes to that object show through
     * the getter.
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
