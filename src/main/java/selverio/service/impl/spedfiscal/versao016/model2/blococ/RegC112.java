/*
 * Describes one collection document tied to a fiscal document: its code, state, number,
 * authentication code, amount, payment date and due date.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.Date;

public class RegC112 {

    //C112
    private Short codigoProc; /*COD_DA*/
    private String uf; /*UF*/
    private String nrDocArrecadacao; /*NUM_DA*/
    private String codAutenticacao; /*COD_AUT*/
    /**
     * Unlike the amounts in RegC170, valorDoc has no 0.0 default, so it reads null until it is
     * set.
     */
    private Double valorDoc; /*VALOR*/
    /**
     * The setter keeps the caller's java.util.Date by reference, and Date is mutable, so changing
     * that Date object after the call also changes this record.
     */
    private Date dataPagamento; /*DATA_PAGTO*/
    private Date dataVencimento; /*DATA_VENCIMENTO_DA*/

    /**
     * codigoProc is a boxed Short and may be null.
     */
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
