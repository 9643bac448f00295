/*
 * Carries one record's procedure code, state code, document number, authentication code, amount
 * and two dates. Every field is a boxed or reference type with no initializer, so each getter
 * returns null until its setter runs. The class applies no checks of its own to length, sign or
 * date order.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    private Double valorDoc;
    /**
     * Date objects are mutable and are stored by reference, so altering a Date after passing it to
     * a setter also alters the value this record returns.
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
