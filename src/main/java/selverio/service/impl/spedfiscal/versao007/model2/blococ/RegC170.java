/*
 * Holds one document item: item number and code, complementary description, quantity, value,
 * discount and physical-movement flag, then groups of ICMS, ICMS ST, IPI, PIS and COFINS fields.
 * These are followed by accounting and operation-nature codes, the unit of measure and a list of
 * RegC173 children. The constructor gives every Double field a starting value of 0.0, while
 * identifiers, codes and indicators start as null. Callers fill the object through the setters and
 * attach children by adding to the list returned by getRegC173. Nothing here computes one field
 * from another or checks fields against each other.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

    /**
     * Integer wrapper left null by the constructor, so assigning getNumeroItem() to an int on a
     * new item throws NullPointerException.
     */
    private Integer numeroItem;
    private Long codigoItem;
    private String descricaoComp;
    private Double quantidade;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * Short wrapper with no default; it stays null until setMovimentacaoFisica is called.
     */
    private Short movimentacaoFisica;

    /**
     * Situation codes and the CFOP are Strings, which keeps any leading zeros a numeric type would
     * drop; for example "060" stays three characters.
     */
    private String cstIcms;
    private String cfop;
    private Long codNatOperacao;
    private Double valorBCIcms;
    private Double aliqIcms;
    /**
     * vlrIcms is not computed from valorBCIcms and aliqIcms. A base of 100.0 with a rate of 18.0
     * leaves vlrIcms at 0.0 until setVlrIcms is called.
     */
    private Double vlrIcms;
    private Double vlrBCIcmsST;
    private Double aliquotaST;
    private Double vlrIcmsSt;
    /**
     * Short indicator grouped after the ICMS ST amounts. Unlike the neighbouring Doubles, the
     * constructor does not set it, so it starts null.
     */
    private Short indicadorPerAPIpi;

    private String cstIpi;
    /**
     * codEnqIpi is a String with no default, null until setCodEnqIpi is called.
     */
    private String codEnqIpi;
    private Double vlrBCIpi;
    private Double aliqIpi;
    private Double vlrIpi;

    private String cstPis;
    private Double vlrBCPis;
    private Double aliqPis;
    /**
     * PIS keeps two base-and-rate pairs, vlrBCPis with aliqPis and qtdBcPis with aliqPisReais. All
     * four start at 0.0, and nothing here chooses between them or derives vlrPis from either.
     */
    private Double qtdBcPis;
    private Double aliqPisReais;
    private Double vlrPis;

    private String cstCofins;
    private Double bcCofins;
    private Double aliqCofins;
    /**
     * COFINS mirrors the PIS pairs with bcCofins/aliqCofins and qtdBCCofins/aliqCofinsReais, all
     * four also starting at 0.0.
     */
    private Double qtdBCCofins;
    private Double aliqCofinsReais;
    private Double vlrCofins;

    /**
     * Accounting fields: codContaContabil is text, while planoDeb and planoCred are Long ids; all
     * three are null on a new item.
     */
    private String codContaContabil;
    private Long planoDeb;
    private Long planoCred;
    private Short entSaiNatOperacao;
    private String unidadeMedida;

    /**
     * Created empty with the item, so RegC173 entries can be added directly. getRegC173 returns
     * this live list and setRegC173 replaces it, null included.
     */
    private List<RegC173> regC173 = new ArrayList<>();

    /**
     * Sets all 22 Double fields to 0.0, so their getters return 0.0 rather than null on a new
     * item. Every other field except the list stays null. Example: new RegC170().getVlrPis() gives
     * 0.0, while getCfop() and getCodigoItem() give null.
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
    }

    public Integer getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(Integer numeroItem) {
        this.numeroItem = numeroItem;
    }

    public Long getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(Long codigoItem) {
        this.codigoItem = codigoItem;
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
     * Setters store whatever they receive, so passing null undoes the 0.0 default, and a later
     * unboxing of getQuantidade() then throws NullPointerException.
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

    public List<RegC173> getRegC173() {
        return regC173;
    }

    public void setRegC173(List<RegC173> regC173) {
        this.regC173 = regC173;
    }
}
