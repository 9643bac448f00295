/*
 * Models one item line of a fiscal document: product code and description, quantity, value and
 * discount, movement indicator, CFOP and nature code, and the base, rate and amount for ICMS,
 * ICMS-ST, IPI, PIS and COFINS, plus the accounting code. The constructor sets every Double field
 * to 0.0, so reading or adding those amounts needs no null check unless a setter has stored null.
 * The String, Short, Integer and Long fields stay null until they are set. Each item also carries
 * a list of RegC173 children and a few fields without a layout tag.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

    /**
     *
     * Itens do documento fiscal
     *
     */
    private Integer numeroItem;/*NUM_ITEM*/
    /**
     * The item code is a String while codNatOperacao below is a Long, so item codes can keep
     * leading zeros or letters but nature codes are purely numeric.
     */
    private String idCodAuxProduto;/*COD_ITEM*/
    private String descricaoComp;/*DESCR_COMPL*/
    private Double quantidade;/*QTD*/
    private Double valorItem;/*VL_ITEM*/
    private Double valorDesconto;/*VL_DESC*/
    /**
     * movimentacaoFisica and indicadorPerAPIpi are boxed Shorts with no default, so they read null
     * until set, unlike the amounts around them.
     */
    private Short movimentacaoFisica;/*IND_MOV*/
    private String cstIcms;/*CST_ICMS*/
    private String cfop;/*CFOP*/
    private Long codNatOperacao;/*COD_NAT*/
    /**
     * ICMS, ICMS-ST and IPI each come as a base, a rate and an amount. The class stores all three
     * independently and never computes one from the others, so a caller that changes a base must
     * update the amount too. For example, setting valorBCIcms to 100.0 and aliqIcms to 18.0 leaves
     * vlrIcms at 0.0 until vlrIcms is set.
     */
    private Double valorBCIcms;/*VL_BC_ICMS*/
    private Double aliqIcms;/*ALIQ_ICMS*/
    private Double vlrIcms;/*VL_ICMS*/
    private Double vlrBCIcmsST;/*VL_BC_ICMS_ST*/
    private Double aliquotaST;/*ALIQ_ST*/
    private Double vlrIcmsSt;/*VL_ICMS_ST*/
    private Short indicadorPerAPIpi;/*IND_APUR*/
    private String cstIpi;/*CST_IPI*/
    private String codEnqIpi;/*COD_ENQ*/
    private Double vlrBCIpi; /*VL_BC_IPI*/
    private Double aliqIpi;/*ALIQ_IPI*/
    private Double vlrIpi;/*VL_IPI*/
    private String cstPis;/*CST_PIS*/
    /**
     * PIS and COFINS each have two kinds of base: a value base with a percentage rate (vlrBCPis,
     * aliqPis) and a quantity base with a currency-per-unit rate (qtdBcPis, aliqPisReais). All
     * four start at 0.0, so whichever pair is unused simply stays zero.
     */
    private Double vlrBCPis;/*VL_BC_PIS*/
    private Double aliqPis;/*ALIQ_PIS*/
    private Double qtdBcPis;/*QUANT_BC_PIS*/
    private Double aliqPisReais;/*ALIQ_PIS_QUANT*/
    private Double vlrPis;/*VL_PIS*/
    private String cstCofins;/*CST_COFINS*/
    private Double bcCofins; /*VL_BC_COFINS*/
    private Double aliqCofins;/*ALIQ_COFINS*/
    private Double qtdBCCofins;/*QUANT_BC_COFINS*/
    private Double aliqCofinsReais;/*ALIQ_COFINS_QUANT*/
    private Double vlrCofins;/*VL_COFINS*/
    private String codContaContabil;/*COD_CTA*/
    /**
     * planoDeb and planoCred are Long codes with no tag and no default; they sit on the item
     * beside codContaContabil and start null.
     */
    private Long planoDeb;
    private Long planoCred;
    /**
     * entSaiNatOperacao and unidadeMedida have no tag and no default, so both read null until set.
     */
    private Short entSaiNatOperacao;
    private String unidadeMedida;
    /**
     * Holds the child C173 records for this item. The list starts empty and the getter returns the
     * list itself, so children are added through it.
     */
    private List<RegC173> regC173 = new ArrayList<RegC173>();
    /**
     * valorAbatNT has no tag, but like the tagged amounts it is set to 0.0 by the constructor.
     */
    private Double valorAbatNT;

    /**
     * Only the Double fields get 0.0 here, and valorAbatNT is the one untagged field given a
     * default. A new Double field added without a line here stays null.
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

    /**
     * numeroItem has no default, so a caller that never sets it gets null back.
     */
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

    /**
     * The setters accept null even for the Doubles the constructor zeroed, which brings back the
     * null that the default avoided.
     */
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

    /**
     * codNatOperacao's accessors appear here, apart from the CFOP near the top of the field list;
     * the order of accessors has no effect on behaviour.
     */
    public Long getCodNatOperacao() {
        return codNatOperacao;
    }

    public void setCodNatOperacao(Long codNatOperacao) {
        this.codNatOperacao = codNatOperacao;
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
     * Replaces the child list reference without copying, so passing null makes getRegC173 return
     * null.
     */
    public void setRegC173(List<RegC173> regC173) {
        this.regC173 = regC173;
    }

    public Double getValorAbatNT() {
        return valorAbatNT;
    }

    public void setValorAbatNT(Double valorAbatNT) {
        this.valorAbatNT = valorAbatNT;
    }

}
