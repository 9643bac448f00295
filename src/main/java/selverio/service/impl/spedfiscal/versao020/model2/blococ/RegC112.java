/*
 * Holds seven values for one record: a Short code, the uf string, two identifying strings, a
 * Double amount and two dates. None has a default, so each getter returns null until its setter
 * runs. No setter validates its value or checks it against another, such as the order of the two
 * dates.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    private Double valorDoc;
    private Date dataPagamento;
    private Date dataVencimento;

    public Short getCodigoProc() {
        return codigoProc;
    }

    public void setCodigoProc( Short codigoProc ) {
        this.codigoProc = codigoProc;
    }

    public String getUf() {
        return uf;
    }

    public void setUf( String uf ) {
        this.uf = uf;
    }

    public String getNrDocArrecadacao() {
        return nrDocArrecadacao;
    }

    public void setNrDocArrecadacao( String nrDocArrecadacao ) {
        this.nrDocArrecadacao = nrDocArrecadacao;
    }

    public String getCodAutenticacao() {
        return codAutenticacao;
    }

    public void setCodAutenticacao( String codAutenticacao ) {
        this.codAutenticacao = codAutenticacao;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public void setValorDoc( Double valorDoc ) {
        this.valorDoc = valorDoc;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    /**
     * The java.util.Date passed in is stored by reference. Changing that Date object afterwards
     * also changes what getDataPagamento returns, and the same holds for dataVencimento.
     */
    public void setDataPagamento( Date dataPagamento ) {
        this.dataPagamento = dataPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento( Date dataVencimento ) {
        this.dataVencimento = dataVencimento;
    }

}
