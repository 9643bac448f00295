package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.Date;

/**
 * Identifies one fiscal document referenced by model, ECF serial, cashier number, document number
 * and issue date. Every field starts null until set.
 */
public class RegC114 {

    /**
     * Código do modelo do documento fiscal
     */
    private String codModeloDocFiscal;
    /**
     * Número de série ECF
     */
    private String nrSerieFabECF;
    /**
     * Número de ordem seqüencial de ECF Número do caixa atribuído ao ECF
     */
    private Short nrCaixa;
    /**
     * Número do documento fiscal em poder do adquirente
     */
    private Integer nrDocumento;
    /**
     * Data da Emissão
     */
    private Date dataEmissao;

    public String getCodModeloDocFiscal() {
        return codModeloDocFiscal;
    }

    /**
     * Stored as a String, so model codes keep any leading zero.
     */
    public void setCodModeloDocFiscal(String codModeloDocFiscal) {
        this.codModeloDocFiscal = codModeloDocFiscal;
    }

    public String getNrSerieFabECF() {
        return nrSerieFabECF;
    }

    /**
     * The ECF serial is free text; no length or format check is made here.
     */
    public void setNrSerieFabECF(String nrSerieFabECF) {
        this.nrSerieFabECF = nrSerieFabECF;
    }

    public Short getNrCaixa() {
        return nrCaixa;
    }

    /**
     * Boxed Short, so the cashier number holds values up to 32767 and stays null when unset.
     */
    public void setNrCaixa(Short nrCaixa) {
        this.nrCaixa = nrCaixa;
    }

    public Integer getNrDocumento() {
        return nrDocumento;
    }

    /**
     * Boxed Integer, so leading zeros of the document number are not kept.
     */
    public void setNrDocumento(Integer nrDocumento) {
        this.nrDocumento = nrDocumento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * Keeps the passed Date object itself, so later changes to that object show through this
     * record.
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

}
