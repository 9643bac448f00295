/*
 * Holds one item line of a document. It starts with identification, description, quantity, value
 * and discount, then has separate field groups for ICMS, ICMS ST, IPI, PIS and COFINS. Accounting
 * codes, a direction flag, a unit code and a child list of RegC173 records follow. The constructor
 * zeroes every Double field, while the Integer, Short, Long and String fields stay null until set.
 * No value is computed here: each tax amount is stored exactly as the caller passes it, so any
 * base-times-rate arithmetic and rounding happen in the code that fills the object.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

    /**
     * numeroItem stays null after construction, so it must be set before anything unboxes it to an
     * int.
     */
    private Integer numeroItem;
    private String idCodAuxProduto;
    private String descricaoComp;
    private Double quantidade;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * movimentacaoFisica is a Short with no default, unlike the Double amounts around it, so it
     * reads null until set.
     */
    private Short movimentacaoFisica;
    private String cstIcms; //CSTICMS
    private String cfop;
    /**
     * codNatOperacao is a Long kept apart from the String cfop. The class does not check that the
     * two agree.
     */
    private Long codNatOperacao;
    private Double valorBCIcms;
    private Double aliqIcms;
    private Double vlrIcms;

    /**
     * The three ST fields follow the same base, rate and amount layout as the ICMS trio above.
     * Their getters and setters sit at the end of the class rather than beside the ICMS accessors.
     */
    private Double vlrBCIcmsST;
    private Double aliquotaST;
    private Double vlrIcmsSt;

    /**
     * The IPI group pairs a Short indicator and two String codes, which start null, with three
     * Doubles that start at 0.0.
     */
    private Short indicadorPerAPIpi;
    private String cstIpi;
    private String codEnqIpi;
    private Double vlrBCIpi;
    private Double aliqIpi;
    private Double vlrIpi;

    /**
     * PIS here and COFINS below each hold a String CST plus five Doubles: a base, a rate, a
     * quantity base, a second rate and an amount. All five start at 0.0, so an unused field reads
     * as zero rather than null.
     */
    private String cstPis;
    private Double vlrBCPis;
    private Double aliqPis;
    private Double qtdBcPis;
    private Double aliqPisReais;
    private Double vlrPis;

    private String cstCofins;
    private Double bcCofins;
    private Double aliqCofins;
    private Double qtdBCCofins;
    private Double aliqCofinsReais;
    private Double vlrCofins;

    /**
     * The account code is a String while planoDeb and planoCred are Long values. These three and
     * entSaiNatOperacao all start null.
     */
    private String codContaContabil;
    private Long planoDeb;
    private Long planoCred;
    private Short entSaiNatOperacao;
    private String unidadeMedida;

    /**
     * The child list starts empty and is returned live, so callers add RegC173 entries through
     * getRegC173() without a null check, unless a setter stored null.
     */
    private List<RegC173> regC173 = new ArrayList<RegC173>();
    /**
     * valorAbatNT is declared after the child list but is zeroed along with the other Doubles in
     * the constructor.
     */
    private Double valorAbatNT;

    /**
     * Zeroing all 23 Double fields lets totals be built by unboxing and adding getters on a fresh
     * item without a NullPointerException. For example, an item with only setValorItem(100.0)
     * called still yields getVlrIcms() of 0.0. A setter given null undoes this for that field.
     */
    public RegC170() {
        quantidade = 0.0;
        valorItem = 0.0;
        valorDesconto = 0.0;
        valorBCIcms = 0.0;
        aliqIcms = 0.0;
        vlrIcms = 0.0;
        vlrBCIcmsST = 0.0;
        aliquotaST = 0.0;
        vlrIcmsSt = 0.0;
        vlrBCIpi = 0.0;
        aliqIpi = 0.0;
        vlrIpi = 0.0;
        vlrBCPis = 0.0;
        aliqPis = 0.0;
        qtdBcPis = 0.0;
        aliqPisReais = 0.0;
        vlrPis = 0.0;
        bcCofins = 0.0;
        aliqCofins = 0.0;
        qtdBCCofins = 0.0;
        aliqCofinsReais = 0.0;
        vlrCofins = 0.0;
        valorAbatNT = 0.0;
    }

    public Integer getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(Integer numeroItem) {
        this.numeroItem = numeroItem;
    }

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public String getDescricaoComp() {
        return descricaoComp;
    }

    public void setDescricaoComp(String descricaoComp) {
        this.descricaoComp = descricaoComp;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Short getMovimentacaoFisica() {
        return movimentacaoFisica;
    }

    public void setMovimentacaoFisica(Short movimentacaoFisica) {
        this.movimentacaoFisica = movimentacaoFisica;
    }

    /**
     * cstIcms is a String, so codes keep any leading zeros, unlike numeric fields such as
     * numeroItem.
     */
    public String getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(String cstIcms) {
        this.cstIcms = cstIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Long getCodNatOperacao() {
        return codNatOperacao;
    }

    public void setCodNatOperacao(Long codNatOperacao) {
        this.codNatOperacao = codNatOperacao;
    }

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getAliqIcms() {
        return aliqIcms;
    }

    public void setAliqIcms(Double aliqIcms) {
        this.aliqIcms = aliqIcms;
    }

    public Double getVlrIcms() {
        return vlrIcms;
    }

    public void setVlrIcms(Double vlrIcms) {
        this.vlrIcms = vlrIcms;
    }

    /**
     * Returns null on a fresh item, since this Short field has no default, unlike the IPI amounts
     * that follow it.
     */
    public Short getIndicadorPerAPIpi() {
        return indicadorPerAPIpi;
    }

    public void setIndicadorPerAPIpi(Short indicadorPerAPIpi) {
        this.indicadorPerAPIpi = indicadorPerAPIpi;
    }

    public String getCstIpi() {
        return cstIpi;
    }

    public void setCstIpi(String cstIpi) {
        this.cstIpi = cstIpi;
    }

    public String getCodEnqIpi() {
        return codEnqIpi;
    }

    public void setCodEnqIpi(String codEnqIpi) {
        this.codEnqIpi = codEnqIpi;
    }

    public Double getVlrBCIpi() {
        return vlrBCIpi;
    }

    public void setVlrBCIpi(Double vlrBCIpi) {
        this.vlrBCIpi = vlrBCIpi;
    }

    public Double getAliqIpi() {
        return aliqIpi;
    }

    public void setAliqIpi(Double aliqIpi) {
        this.aliqIpi = aliqIpi;
    }

    public Double getVlrIpi() {
        return vlrIpi;
    }

    public void setVlrIpi(Double vlrIpi) {
        this.vlrIpi = vlrIpi;
    }

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    public Double getVlrBCPis() {
        return vlrBCPis;
    }

    public void setVlrBCPis(Double vlrBCPis) {
        this.vlrBCPis = vlrBCPis;
    }

    public Double getAliqPis() {
        return aliqPis;
    }

    public void setAliqPis(Double aliqPis) {
        this.aliqPis = aliqPis;
    }

    public Double getQtdBcPis() {
        return qtdBcPis;
    }

    public void setQtdBcPis(Double qtdBcPis) {
        this.qtdBcPis = qtdBcPis;
    }

    public Double getAliqPisReais() {
        return aliqPisReais;
    }

    public void setAliqPisReais(Double aliqPisReais) {
        this.aliqPisReais = aliqPisReais;
    }

    public Double getVlrPis() {
        return vlrPis;
    }

    public void setVlrPis(Double vlrPis) {
        this.vlrPis = vlrPis;
    }

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    public Double getBcCofins() {
        return bcCofins;
    }

    public void setBcCofins(Double bcCofins) {
        this.bcCofins = bcCofins;
    }

    public Double getAliqCofins() {
        return aliqCofins;
    }

    public void setAliqCofins(Double aliqCofins) {
        this.aliqCofins = aliqCofins;
    }

    public Double getQtdBCCofins() {
        return qtdBCCofins;
    }

    public void setQtdBCCofins(Double qtdBCCofins) {
        this.qtdBCCofins = qtdBCCofins;
    }

    public Double getAliqCofinsReais() {
        return aliqCofinsReais;
    }

    public void setAliqCofinsReais(Double aliqCofinsReais) {
        this.aliqCofinsReais = aliqCofinsReais;
    }

    public Double getVlrCofins() {
        return vlrCofins;
    }

    public void setVlrCofins(Double vlrCofins) {
        this.vlrCofins = vlrCofins;
    }

    public String getCodContaContabil() {
        return codContaContabil;
    }

    public void setCodContaContabil(String codContaContabil) {
        this.codContaContabil = codContaContabil;
    }

    public Long getPlanoDeb() {
        return planoDeb;
    }

    public void setPlanoDeb(Long planoDeb) {
        this.planoDeb = planoDeb;
    }

    public Long getPlanoCred() {
        return planoCred;
    }

    public void setPlanoCred(Long planoCred) {
        this.planoCred = planoCred;
    }

    public Short getEntSaiNatOperacao() {
        return entSaiNatOperacao;
    }

    public void setEntSaiNatOperacao(Short entSaiNatOperacao) {
        this.entSaiNatOperacao = entSaiNatOperacao;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public List<RegC173> getRegC173() {
        return regC173;
    }

    /**
     * Replaces the child list with the caller's reference, so both sides share one list
     * afterwards.
     */
    public void setRegC173(List<RegC173> regC173) {
        this.regC173 = regC173;
    }

    public Double getVlrBCIcmsST() {
        return vlrBCIcmsST;
    }

    public void setVlrBCIcmsST(Double vlrBCIcmsST) {
        this.vlrBCIcmsST = vlrBCIcmsST;
    }

    public Double getAliquotaST() {
        return aliquotaST;
    }

    public void setAliquotaST(Double aliquotaST) {
        this.aliquotaST = aliquotaST;
    }

    public Double getVlrIcmsSt() {
        return vlrIcmsSt;
    }

    public void setVlrIcmsSt(Double vlrIcmsSt) {
        this.vlrIcmsSt = vlrIcmsSt;
    }

    public Double getValorAbatNT() {
        return valorAbatNT;
    }

    public void setValorAbatNT(Double valorAbatNT) {
        this.valorAbatNT = valorAbatNT;
    }

}
