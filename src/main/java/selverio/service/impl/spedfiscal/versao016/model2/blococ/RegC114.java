/*
 * Identifies an ECF document referenced from a fiscal document by its model code, manufacturer
 * serial, register number, document number and issue date. Every field starts null.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.Date;

public class RegC114 {

    //C114
    private String codModeloDocFiscal;/*COD_MOD*/
    private String nrSerieFabECF;/*ECF_FAB*/
    /**
     * nrCaixa is a Short, so it cannot hold register numbers above 32,767.
     */
    private Short nrCaixa;/*ECF_CX*/
    private Integer nrDocumento;/*NUM_DOC*/
    /**
     * The Date is kept by reference, so later changes to the caller's Date object show through
     * here.
     */
    private Date dataEmissao;/*DT_DOC*/

    public String getCodModeloDocFiscal() {
        return codModeloDocFiscal;
    }

    public void setCodModeloDocFiscal(String codModeloDocFiscal) {
        this.codModeloDocFiscal = codModeloDocFiscal;
    }

    public String getNrSerieFabECF() {
        return nrSerieFabECF;
    }

    public void setNrSerieFabECF(String nrSerieFabECF) {
        this.nrSerieFabECF = nrSerieFabECF;
    }

    public Short getNrCaixa() {
        return nrCaixa;
    }

    public void setNrCaixa(Short nrCaixa) {
        this.nrCaixa = nrCaixa;
    }

    public Integer getNrDocumento() {
        return nrDocumento;
    }

    public void setNrDocumento(Integer nrDocumento) {
        this.nrDocumento = nrDocumento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

}
