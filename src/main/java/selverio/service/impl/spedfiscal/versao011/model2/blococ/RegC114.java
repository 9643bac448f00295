/*
 * Holds five fields, two Strings, a Short, an Integer and a Date, each read and written through an
 * accessor pair with no logic.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.Date;

public class RegC114 {
    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    /**
     * A boxed Short that stays null until set; values passed in must already lie within -32768 to
     * 32767, since a Short cannot hold more.
     */
    private Short nrCaixa;
    private Integer nrDocumento;
    private Date dataEmissao;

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
