package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;
import java.util.List;

/**
 * Holds one fiscal coupon for a C460 record, with its item lines kept as RegC470 entries. Every
 * field starts null and stays null until its setter is called.
 */
public class RegC460 {

    private Long idCupomFiscal;
    private String codModDocFiscal;
    private String codSitDoc;
    /**
     * The document number is a Long, while RegC500 uses an Integer. Values are not converted
     * between the two classes.
     */
    private Long numeroDoc;
    private Date dataEmissao;
    /**
     * The totals are boxed Doubles with no default, so code that reads them must handle null
     * before unboxing or summing.
     */
    private Double valorTotal;
    private Double valorCofins;
    private Double valorPis;
    /**
     * Holds either a CPF or a CNPJ in a single String. This class does not check its format or
     * length.
     */
    private String cpfCnpj;
    private String nomeCliente;
    /**
     * The cancel flag is a Short, not a boolean. Only the code that sets and reads it decides
     * which values mean cancelled.
     */
    private Short cancelado;

    /**
     * The list is kept by reference, and null is allowed. Changes the caller makes to the list
     * after setting it are seen here.
     */
    private List<RegC470> itensCupom;

    /**
     * @return the codModDocFiscal
     */
    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    /**
     * @param codModDocFiscal the codModDocFiscal to set
     */
    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    /**
     * @return the codSitDoc
     */
    public String getCodSitDoc() {
        return codSitDoc;
    }

    /**
     * @param codSitDoc the codSitDoc to set
     */
    public void setCodSitDoc(String codSitDoc) {
        this.codSitDoc = codSitDoc;
    }

    /**
     * @return the numeroDoc
     */
    public Long getNumeroDoc() {
        return numeroDoc;
    }

    /**
     * @param numeroDoc the numeroDoc to set
     */
    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    /**
     * @return the dataEmissao
     */
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao the dataEmissao to set
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return the valorTotal
     */
    public Double getValorTotal() {
        return valorTotal;
    }

    /**
     * @param valorTotal the valorTotal to set
     */
    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * @return the valorCofins
     */
    public Double getValorCofins() {
        return valorCofins;
    }

    /**
     * @param valorCofins the valorCofins to set
     */
    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    /**
     * @return the valorPis
     */
    public Double getValorPis() {
        return valorPis;
    }

    /**
     * @param valorPis the valorPis to set
     */
    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    /**
     * @return the cpfCnpj
     */
    public String getCpfCnpj() {
        return cpfCnpj;
    }

    /**
     * @param cpfCnpj the cpfCnpj to set
     */
    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    /**
     * @return the nomeCliente
     */
    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * @param nomeCliente the nomeCliente to set
     */
    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * @return the cancelado
     */
    public Short getCancelado() {
        return cancelado;
    }

    /**
     * @param cancelado the cancelado to set
     */
    public void setCancelado(Short cancelado) {
        this.cancelado = cancelado;
    }

    /**
     * @return the itensCupom
     */
    public List<RegC470> getItensCupom() {
        return itensCupom;
    }

    /**
     * @param itensCupom the itensCupom to set
     */
    public void setItensCupom(List<RegC470> itensCupom) {
        this.itensCupom = itensCupom;
    }

    /**
     * @return the idCupomFiscal
     */
    public Long getIdCupomFiscal() {
        return idCupomFiscal;
    }

    /**
     * @param idCupomFiscal the idCupomFiscal to set
     */
    public void setIdCupomFiscal(Long idCupomFiscal) {
        this.idCupomFiscal = idCupomFiscal;
    }

}
