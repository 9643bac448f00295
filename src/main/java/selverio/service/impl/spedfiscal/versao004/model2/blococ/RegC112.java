/*
 * Plain holder for one C112 register entry, a collection document with its codes, amount and two
 * dates. Every field is a wrapper or reference that stays null until its setter runs. Nothing
 * validates or converts the values.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    /**
     * Stored as a String, so any formatting in the number, such as leading zeros, is kept exactly
     * as given.
     */
    private String nrDocArrecadacao;
    private String codAutenticacao;
    private Double valorDoc;
    /**
     * java.util.Date objects are mutable and kept by reference. Changing a Date after passing it
     * to a setter changes what this record reports.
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
