/*
 * Models one item entry: product reference, quantity, value and discount, then ICMS, ICMS ST, IPI,
 * PIS and COFINS bases, rates and amounts, accounting and operation codes, unit of measure and a
 * child list of RegC173 entries. It is a passive holder: no field is computed from another, so
 * setting a base and a rate never fills the matching amount, and every amount must be set by
 * whoever builds the item. The constructor zero-fills all 23 Double fields, while identifiers and
 * codes stay null until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

    /**
     * numeroItem is an Integer with no default, so an item built without setNumeroItem reports
     * null rather than a sequence number.
     */
    private Integer numeroItem;
    private String idCodAuxProduto;
    private String descricaoComp;
    /**
     * These Doubles carry no initializer here; their 0.0 start comes from the constructor, so a
     * new Double field stays null unless it is zeroed there too.
     */
    private Double quantidade;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * movimentacaoFisica is a Short with no default, so callers must set it explicitly; the class
     * does not restrict its range.
     */
    private Short movimentacaoFisica;
    /**
     * cstIcms and cfop are Strings, so codes keep exactly the characters given, including leading
     * zeros.
     */
    private String cstIcms;
    private String cfop;
    /**
     * codNatOperacao is a Long and entSaiNatOperacao a separate Short; the class does not check
     * the two against each other.
     */
    private Long codNatOperacao;
    private Double valorBCIcms;
    private Double aliqIcms;
    private Double vlrIcms;
    private Double vlrBCIcmsST;
    private Double aliquotaST;
    private Double vlrIcmsSt;
    /**
     * indicadorPerAPIpi, cstIpi and codEnqIpi start null, while the IPI base, rate and amount
     * start at 0.0.
     */
    private Short indicadorPerAPIpi;
    private String cstIpi;
    private String codEnqIpi;
    private Double vlrBCIpi;
    private Double aliqIpi;
    private Double vlrIpi;
    /**
     * cstPis is a String left null, and none of the four PIS base and rate fields below feeds
     * vlrPis; for example, vlrBCPis 100.0 and aliqPis 1.65 still leave vlrPis at its constructor
     * value 0.0 until setVlrPis is called.
     */
    private String cstPis;
    private Double vlrBCPis;
    private Double aliqPis;
    private Double qtdBcPis;
    private Double aliqPisReais;
    private Double vlrPis;
    private String cstCofins;
    /**
     * The COFINS base is named bcCofins rather than following the vlrBCPis and vlrBCIpi naming,
     * which matters when searching for it.
     */
    private Double bcCofins;
    private Double aliqCofins;
    private Double qtdBCCofins;
    private Double aliqCofinsReais;
    private Double vlrCofins;
    /**
     * codContaContabil is a String, whereas planoDeb and planoCred are Longs; all three are null
     * until set and are unrelated in this class.
     */
    private String codContaContabil;
    private Long planoDeb;
    private Long planoCred;
    private Short entSaiNatOperacao;
    private String unidadeMedida;
    /**
     * The RegC173 list is created by its initializer before the constructor body runs, so it is
     * empty, not null, on every new item.
     */
    private List<RegC173> regC173 = new ArrayList<>();
    /**
     * valorAbatNT is declared last but is zeroed in the constructor with the other Doubles.
     */
    private Double valorAbatNT;

    /**
     * Zeroing here lets a fresh item be summed or unboxed without a NullPointerException; setters
     * still accept null, and a field set to null throws on unboxing, for example in quantidade *
     * valorItem.
     */
    public RegC170() {
        this.quantidade = 0.0;
        this.valorItem = 0.0;
        this.valorDesconto = 0.0;
        this.valorBCIcms = 0.0;
        this.aliqIcms = 0.0;
        this.vlrIcms = 0.0;
        this.vlrBCIcmsST = 0.0;
        this.aliquotaST = 0.0;
        this.vlrIcmsSt = 0.0;
        this.vlrBCIpi = 0.0;
        this.aliqIpi = 0.0;
        this.vlrIpi = 0.0;
        this.vlrBCPis = 0.0;
        this.aliqPis = 0.0;
        this.qtdBcPis = 0.0;
        this.aliqPisReais = 0.0;
        this.vlrPis = 0.0;
        this.bcCofins = 0.0;
        this.aliqCofins = 0.0;
        this.qtdBCCofins = 0.0;
        this.aliqCofinsReais = 0.0;
        this.vlrCofins = 0.0;
        this.valorAbatNT = 0.0;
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

    /**
     * getRegC173 returns the live list, so callers add child entries to it directly; setRegC173
     * replaces it by reference, and passing null makes later getRegC173 calls return null.
     */
    public List<RegC173> getRegC173() {
        return regC173;
    }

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
