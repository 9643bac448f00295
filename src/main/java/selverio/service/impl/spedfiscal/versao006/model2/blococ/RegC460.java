/*
 * Mutable holder for one document: its codes, number, issue date, valorTotal, valorCofins and
 * valorPis, cpfCnpj and nomeCliente, a cancelado flag and the RegC470 lines in itensCupom. Every
 * field is boxed and starts null except itensCupom. No setter validates or derives anything, so
 * agreement between valorTotal and the item lines depends entirely on the code that fills the
 * object.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

    /**
     * Kept alongside numeroDoc; nothing in this class links the two values.
     */
    private Long idCupomFiscal;

    private String codModDocFiscal;
    private String codSitDoc;
    private Long numeroDoc;
    /**
     * The setter stores the caller's Date by reference, so mutating that Date afterwards also
     * changes this record.
     */
    private Date dataEmissao;
    private Double valorTotal;

    private Double valorCofins;
    private Double valorPis;

    private String cpfCnpj;
    private String nomeCliente;

    /**
     * A Short rather than a boolean, so any numeric code fits and null means unset; this class
     * never interprets the value.
     */
    private Short cancelado;

    /**
     * Initialized empty so lines can be appended at once; getItensCupom hands out this same list,
     * and setItensCupom swaps the reference, null included.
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
