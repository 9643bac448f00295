/*
 * Holds one fiscal document from a printer reading: its id, model and situation codes, number,
 * issue date, total, two tax amounts, a customer name and tax-id string, a cancellation flag, and
 * the RegC470 item lines under it. RegC405 keeps these documents in its cuponsFiscais list. Every
 * scalar field starts null, and nothing is checked or derived here.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

    private Long idCupomFiscal;
    private String codModDocFiscal;
    private String codSitDoc;
    private Long numeroDoc;
    /**
     * The setter keeps the Date passed in, not a copy, so changing that Date later changes this
     * document's date.
     */
    private Date dataEmissao;
    /**
     * The total and the two tax amounts have no zero default and read null until set.
     */
    private Double valorTotal;
    private Double valorCofins;
    private Double valorPis;
    /**
     * The value is stored exactly as given; no format or check digit is tested here.
     */
    private String cpfCnpj;
    private String nomeCliente;
    /**
     * A Short with no default, so it is null, not zero, until set, and unboxing it before then
     * throws NullPointerException.
     */
    private Short cancelado;


    /**
     * Starts empty and is returned live by the getter so items are added in place; the setter
     * replaces the list and accepts null.
     */
    private List<RegC470> itensCupom = new ArrayList<RegC470>();

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public String getCodSitDoc() {
        return codSitDoc;
    }

    public void setCodSitDoc(String codSitDoc) {
        this.codSitDoc = codSitDoc;
    }

    public Long getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public Short getCancelado() {
        return cancelado;
    }

    public void setCancelado(Short cancelado) {
        this.cancelado = cancelado;
    }

    public List<RegC470> getItensCupom() {
        return itensCupom;
    }

    public void setItensCupom(List<RegC470> itensCupom) {
        this.itensCupom = itensCupom;
    }

    public Long getIdCupomFiscal() {
        return idCupomFiscal;
    }

    public void setIdCupomFiscal(Long idCupomFiscal) {
        this.idCupomFiscal = idCupomFiscal;
    }
}
