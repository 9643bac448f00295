/*
 * Describes a document referenced by a C113 register: its indicators, participant code, model,
 * series, number, issue date and key. Values are stored as given, with no defaults, conversions or
 * checks.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;

public class RegC113 {

    /**
     * The indicators are boxed Shorts and may be null. Unboxing an unset one into a primitive
     * short throws NullPointerException.
     */
    private Short indicadorOperacao;
    private Short indicadorEmitente;
    /**
     * The participant is held only as a numeric code, not as an object reference.
     */
    private Long codParticipante;
    private String codModFiscal;
    private String serie;
    private String subSerie;
    /**
     * An Integer caps the document number at 2,147,483,647. The document number in RegD100 is a
     * Long instead.
     */
    private Integer numDocumento;
    private Date dataEmissao;
    /**
     * The key is kept as a String, and no length or digit check is done here.
     */
    private String chaveNFe;

    public Short getIndicadorOperacao() {
        return indicadorOperacao;
    }

    public void setIndicadorOperacao( Short indicadorOperacao ) {
        this.indicadorOperacao = indicadorOperacao;
    }

    public Short getIndicadorEmitente() {
        return indicadorEmitente;
    }

    public void setIndicadorEmitente( Short indicadorEmitente ) {
        this.indicadorEmitente = indicadorEmitente;
    }

    public Long getCodParticipante() {
        return codParticipante;
    }

    public void setCodParticipante( Long codParticipante ) {
        this.codParticipante = codParticipante;
    }

    public String getCodModFiscal() {
        return codModFiscal;
    }

    public void setCodModFiscal( String codModFiscal ) {
        this.codModFiscal = codModFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie( String serie ) {
        this.serie = serie;
    }

    public String getSubSerie() {
        return subSerie;
    }

    public void setSubSerie( String subSerie ) {
        this.subSerie = subSerie;
    }

    public Integer getNumDocumento() {
        return numDocumento;
    }

    public void setNumDocumento( Integer numDocumento ) {
        this.numDocumento = numDocumento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao( Date dataEmissao ) {
        this.dataEmissao = dataEmissao;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe( String chaveNFe ) {
        this.chaveNFe = chaveNFe;
    }

}
