/*
 * Mutable holder for one record's identifiers, codes, date, amounts and the cpfCnpj and
 * nomeCliente fields, with a list of RegC470 children; RegC405 keeps these in its cuponsFiscais
 * list. It only stores and returns values. Each scalar field is a wrapper type, so it reads null
 * until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

    /**
     * idCupomFiscal is set and read separately from numeroDoc, and nothing here ties the two
     * together.
     */
    private Long idCupomFiscal;
    private String codModDocFiscal;
    private String codSitDoc;
    private Long numeroDoc;
    private Date dataEmissao;
    /**
     * valorTotal, valorCofins and valorPis are stored independently; nothing checks that they
     * agree with sums over itensCupom.
     */
    private Double valorTotal;
    private Double valorCofins;
    private Double valorPis;
    private String cpfCnpj;
    private String nomeCliente;
    /**
     * A boxed Short, so it can be null or any short value; no code here limits it to particular
     * flag values.
     */
    private Short cancelado;
    /**
     * Starts empty; getItensCupom returns this live list, and setItensCupom swaps the reference
     * without copying, so passing null there replaces the empty default.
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
