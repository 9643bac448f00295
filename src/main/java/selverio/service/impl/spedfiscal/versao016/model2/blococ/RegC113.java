/*
 * Identifies another fiscal document that a document refers to. It records operation and issuer
 * indicators, the participant code, model, series, sub-series, number, issue date and
 * electronic-invoice access key. All fields are object types with no defaults, so each starts null
 * until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.Date;

public class RegC113 {

    //C113
    private Short indicadorOperacao; /*IND_OPER*/
    private Short indicadorEmitente; /*IND_EMIT*/
    /**
     * codParticipante is stored as a Long, so any leading zeros in a participant code are lost
     * once the code is converted to fit here.
     */
    private Long codParticipante; /*COD_PART*/
    private String codModFiscal; /*COD_MOD*/
    private String serie; /*SER*/
    private String subSerie; /*SUB*/
    /**
     * numDocumento is an Integer, which holds at most 2,147,483,647, so larger document numbers do
     * not fit in this field.
     */
    private Integer numDocumento; /*NUM_DOC*/
    private Date dataEmissao; /*DT_DOC*/
    private String chaveNFe; /*CHV_NFE*/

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
