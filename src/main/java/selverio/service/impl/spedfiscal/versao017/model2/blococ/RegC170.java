/*
 * Holds one item as many typed values plus a child list of RegC173 records, with no logic beyond
 * storing and returning them. The constructor zeroes every Double so arithmetic on a fresh
 * instance works. The String, Short, Integer and Long fields stay null until set. Bases, rates and
 * amounts are kept as separate fields, and nothing here derives one from another, so keeping them
 * consistent is up to the code that fills the record.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC170 {

    /**
     * numeroItem is a boxed Integer with no default, so it stays null until setNumeroItem runs,
     * and unboxing it earlier throws NullPointerException.
     */
    private Integer numeroItem;
    private String idCodAuxProduto;
    private String descricaoComp;
    /**
     * quantidade and valorItem are Doubles, so amounts carry binary floating-point rounding. For
     * example, 0.1 + 0.2 gives 0.30000000000000004, so any formatting to fixed decimals must
     * happen where the values are written out.
     */
    private Double quantidade;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * movimentacaoFisica is a Short flag with no default and no range check, so any short value is
     * accepted.
     */
    private Short movimentacaoFisica;
    /**
     * The cstIcms and cfop codes are kept as Strings, so leading zeros in a code such as 040
     * survive where a numeric type would drop them.
     */
    private String cstIcms;
    private String cfop;
    /**
     * codNatOperacao holds a Long reference number rather than an object, so resolving it is left
     * to the caller.
     */
    private Long codNatOperacao;
    private Double valorBCIcms;
    private Double aliqIcms;
    private Double vlrIcms;
    private Double vlrBCIcmsST;
    private Double aliquotaST;
    private Double vlrIcmsSt;
    /**
     * indicadorPerAPIpi is a Short flag left null by the constructor, unlike the IPI Doubles that
     * follow it, which start at zero.
     */
    private Short indicadorPerAPIpi;
    private String cstIpi;
    private String codEnqIpi;
    private Double vlrBCIpi;
    private Double aliqIpi;
    private Double vlrIpi;
    private String cstPis;
    private Double vlrBCPis;
    private Double aliqPis;
    /**
     * The five PIS Doubles are stored independently. vlrPis is never computed from the base,
     * quantity or rate fields, so setting one does not update another.
     */
    private Double qtdBcPis;
    private Double aliqPisReais;
    private Double vlrPis;
    private String cstCofins;
    private Double bcCofins;
    private Double aliqCofins;
    private Double qtdBCCofins;
    private Double aliqCofinsReais;
    /**
     * The same holds for the COFINS group, whose base field is named bcCofins rather than
     * following the vlrBC pattern used for PIS and IPI.
     */
    private Double vlrCofins;
    private String codContaContabil;
    /**
     * planoDeb and planoCred are Long identifiers alongside the String codContaContabil. The three
     * are independent, and nothing here keeps them in agreement.
     */
    private Long planoDeb;
    private Long planoCred;
    /**
     * entSaiNatOperacao stays null until set, so reading it as a short without a null check throws
     * NullPointerException.
     */
    private Short entSaiNatOperacao;
    private String unidadeMedida;

    /**
     * The child list starts empty and is returned live by getRegC173, so callers attach children
     * by adding to it. setRegC173 replaces it with the caller's list, and passing null would make
     * later additions fail.
     */
    private List<RegC173> regC173 = new ArrayList<>();
    
    /**
     * valorAbatNT is declared after the child list but is still zeroed by the constructor along
     * with the other Doubles.
     */
    private Double valorAbatNT;
    
    
    /**
     * Zeroing the Doubles lets code such as getValorItem() - getValorDesconto() return 0.0 on a
     * fresh item instead of throwing NullPointerException during unboxing. The non-Double fields
     * get no such default.
     */
    public RegC170() {
    	quantidade = 0d;
		valorItem = 0d;
		valorDesconto = 0d;
		valorBCIcms = 0d;
		aliqIcms = 0d;
		vlrIcms = 0d;
		vlrBCIcmsST = 0d;
		aliquotaST = 0d;
		vlrIcmsSt = 0d;
		vlrBCIpi = 0d;
		aliqIpi = 0d;
		vlrIpi = 0d;
		vlrBCPis = 0d;
		aliqPis = 0d;
		qtdBcPis = 0d;
		aliqPisReais = 0d;
		vlrPis = 0d;
		bcCofins = 0d;
		aliqCofins = 0d;
		qtdBCCofins = 0d;
		aliqCofinsReais = 0d;
		vlrCofins = 0d;
		valorAbatNT = 0d;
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

    /**
     * The setter accepts null and negative values alike, and passing null undoes the constructor's
     * zero default.
     */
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

    public Double getValorAbatNT() {
        return valorAbatNT;
    }

    /**
     * Like every Double setter here, storing null brings back the unboxing failure that the
     * constructor avoids.
     */
    public void setValorAbatNT(Double valorAbatNT) {
        this.valorAbatNT = valorAbatNT;
    }
}
