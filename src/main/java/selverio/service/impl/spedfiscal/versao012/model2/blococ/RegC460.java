/*
 * Holds one document entry: model and situation codes, number, issue date, total, PIS and COFINS,
 * a customer document and name, and a cancellation flag, plus its list of RegC470 item lines.
 * RegC405 keeps these in its cuponsFiscais list, and each entry carries its own items. All fields
 * are boxed and start null except the item list.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

    /**
     * Read only through its getter and setter here, and null until set.
     */
    private Long idCupomFiscal;

    private String codModDocFiscal;
    private String codSitDoc;
    private Long numeroDoc;
    private Date dataEmissao;
    private Double valorTotal;
    private Double valorCofins;
    private Double valorPis;
    /**
     * A single String holds either a CPF or a CNPJ; nothing here checks which one it is, or its
     * length or digits.
     */
    private String cpfCnpj;
    private String nomeCliente;
    /**
     * Boxed Short, so it may be null; compare it with equals or shortValue(), since == between two
     * Short objects compares references once values fall outside the cached range of -128 to 127.
     */
    private Short cancelado;

    /**
     * Starts empty, and getItensCupom returns this same list, so items are added through it;
     * setItensCupom replaces it, and passing null makes the getter return null.
     */
    private List<RegC470> itensCupom = new ArrayList<>();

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
