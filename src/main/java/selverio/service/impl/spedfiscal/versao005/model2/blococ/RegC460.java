/*
 * Carries one fiscal coupon as a mutable bean: its identifiers, model and situation codes, number,
 * issue date, totals, customer document and name, a cancellation flag and its RegC470 item lines.
 * Every field is a reference type, so each reads null until its setter runs. No setter checks or
 * converts what it receives.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.Date;
import java.util.List;

public class RegC460 {

    /**
     * Internal key of the coupon, kept apart from numeroDoc; neither value is derived from the
     * other here.
     */
    private Long idCupomFiscal;
    private String codModDocFiscal;//código do modelo do documento
    private String codSitDoc;
    private Long numeroDoc;
    private Date dataEmissao;
    private Double valorTotal;
    private Double valorCofins;
    private Double valorPis;
    private String cpfCnpj;
    private String nomeCliente;
    /**
     * Held as a Short rather than a boolean, so callers compare its numeric value; null means it
     * was never set.
     */
    private Short cancelado;
    /**
     * The getter returns this very list, not a copy, so adding items through it changes this
     * coupon directly.
     */
    private List<RegC470> itensCupom;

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
