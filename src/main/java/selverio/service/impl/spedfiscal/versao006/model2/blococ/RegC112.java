/*
 * Mutable bean holding two Short and String codes, a document number, an amount, two dates and uf.
 * No constructor is declared, so Java supplies the no-arg one and every field starts null.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    /**
     * The amount is stored exactly as passed. Null is allowed, so it must be checked before
     * unboxing to double.
     */
    private Double valorDoc;
    /**
     * Both dates are mutable java.util.Date objects shared by reference with the caller. Nothing
     * checks that the payment and due dates fall in any particular order.
     */
    private Date dataPagamento;
    private Date dataVencimento;

    public Short getCodigoProc() {
        return codigoProc;
    }

    public void setCodigoProc(Short codigoProc) {
        this.codigoProc = codigoProc;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getNrDocArrecadacao() {
        return nrDocArrecadacao;
    }

    public void setNrDocArrecadacao(String nrDocArrecadacao) {
        this.nrDocArrecadacao = nrDocArrecadacao;
    }

    public String getCodAutenticacao() {
        return codAutenticacao;
    }

    public void setCodAutenticacao(String codAutenticacao) {
        this.codAutenticacao = codAutenticacao;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

}
