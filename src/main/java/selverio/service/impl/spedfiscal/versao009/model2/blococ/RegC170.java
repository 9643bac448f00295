package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one item line with its ICMS, ICMS ST, IPI, PIS and COFINS amounts, plus child C173
 * records.
 */
public class RegC170 {

    /**
     * Codes, identifiers and indicators (numeroItem, codigoItem, the CST and CFOP strings,
     * codNatOperacao, the flags and the account fields) are not set by the constructor and stay
     * null until assigned. Only the Double amounts get a default.
     */
    private Integer numeroItem;
    private Long codigoItem;
    private String descricaoComp;
    private Double quantidade;
    private Double valorItem;
    private Double valorDesconto;
    private Short movimentacaoFisica;
    private String cstIcms;
    private String cfop;
    private Long codNatOperacao;
    private Double valorBCIcms;
    private Double aliqIcms;
    private Double vlrIcms;
    private Double vlrBCIcmsST;
    private Double aliquotaST;
    private Double vlrIcmsSt;
    private Short indicadorPerAPIpi;
    private String cstIpi;
    private String codEnqIpi;
    private Double vlrBCIpi;
    private Double aliqIpi;
    private Double vlrIpi;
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
    private String codContaContabil;
    private Long planoDeb;
    private Long planoCred;
    private Short entSaiNatOperacao;
    private String unidadeMedida;
    /**
     * The list starts empty and the getter returns it live, so C173 children are added to it in
     * place.
     */
    private List<RegC173> regC173 = new ArrayList<RegC173>();
    
    /**
     * Every Double amount starts at 0.0 instead of null, so a record that was never filled in
     * unboxes and sums as zero. A setter can still store null, and unboxing that null would throw
     * a NullPointerException.
     */
    public RegC170(){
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
        // The quantity-based PIS fields (qtdBcPis, aliqPisReais) start at 0.0 alongside the
        // percentage-based ones. An unused basis therefore reads as 0.0, not null.
        this.qtdBcPis = 0.0;
        this.aliqPisReais = 0.0;
        this.vlrPis = 0.0;
        this.bcCofins = 0.0;
        this.aliqCofins = 0.0;
        // COFINS mirrors PIS: bcCofins, aliqCofins, qtdBCCofins and aliqCofinsReais all start at
        // 0.0.
        this.qtdBCCofins = 0.0;
        this.aliqCofinsReais = 0.0;
        this.vlrCofins = 0.0;
    }
    
    /**
     * @return the numeroItem
     */
    public Integer getNumeroItem() {
        return numeroItem;
    }

    /**
     * @param numeroItem the numeroItem to set
     */
    public void setNumeroItem(Integer numeroItem) {
        this.numeroItem = numeroItem;
    }

    /**
     * @return the codigoItem
     */
    public Long getCodigoItem() {
        return codigoItem;
    }

    /**
     * @param codigoItem the codigoItem to set
     */
    public void setCodigoItem(Long codigoItem) {
        this.codigoItem = codigoItem;
    }

    /**
     * @return the descricaoComp
     */
    public String getDescricaoComp() {
        return descricaoComp;
    }

    /**
     * @param descricaoComp the descricaoComp to set
     */
    public void setDescricaoComp(String descricaoComp) {
        this.descricaoComp = descricaoComp;
    }

    /**
     * @return the quantidade
     */
    public Double getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the valorItem
     */
    public Double getValorItem() {
        return valorItem;
    }

    /**
     * @param valorItem the valorItem to set
     */
    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    /**
     * @return the valorDesconto
     */
    public Double getValorDesconto() {
        return valorDesconto;
    }

    /**
     * @param valorDesconto the valorDesconto to set
     */
    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    /**
     * @return the movimentacaoFisica
     */
    public Short getMovimentacaoFisica() {
        return movimentacaoFisica;
    }

    /**
     * @param movimentacaoFisica the movimentacaoFisica to set
     */
    public void setMovimentacaoFisica(Short movimentacaoFisica) {
        this.movimentacaoFisica = movimentacaoFisica;
    }

    /**
     * @return the cstIcms
     */
    public String getCstIcms() {
        return cstIcms;
    }

    /**
     * @param cstIcms the cstIcms to set
     */
    public void setCstIcms(String cstIcms) {
        this.cstIcms = cstIcms;
    }

    /**
     * @return the cfop
     */
    public String getCfop() {
        return cfop;
    }

    /**
     * @param cfop the cfop to set
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    /**
     * @return the codNatOperacao
     */
    public Long getCodNatOperacao() {
        return codNatOperacao;
    }

    /**
     * @param codNatOperacao the codNatOperacao to set
     */
    public void setCodNatOperacao(Long codNatOperacao) {
        this.codNatOperacao = codNatOperacao;
    }

    /**
     * @return the valorBCIcms
     */
    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    /**
     * @param valorBCIcms the valorBCIcms to set
     */
    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    /**
     * @return the aliqIcms
     */
    public Double getAliqIcms() {
        return aliqIcms;
    }

    /**
     * @param aliqIcms the aliqIcms to set
     */
    public void setAliqIcms(Double aliqIcms) {
        this.aliqIcms = aliqIcms;
    }

    /**
     * @return the vlrIcms
     */
    public Double getVlrIcms() {
        return vlrIcms;
    }

    /**
     * @param vlrIcms the vlrIcms to set
     */
    public void setVlrIcms(Double vlrIcms) {
        this.vlrIcms = vlrIcms;
    }

    /**
     * @return the vlrBCIcmsST
     */
    public Double getVlrBCIcmsST() {
        return vlrBCIcmsST;
    }

    /**
     * @param vlrBCIcmsST the vlrBCIcmsST to set
     */
    public void setVlrBCIcmsST(Double vlrBCIcmsST) {
        this.vlrBCIcmsST = vlrBCIcmsST;
    }

    /**
     * @return the aliquotaST
     */
    public Double getAliquotaST() {
        return aliquotaST;
    }

    /**
     * @param aliquotaST the aliquotaST to set
     */
    public void setAliquotaST(Double aliquotaST) {
        this.aliquotaST = aliquotaST;
    }

    /**
     * @return the vlrIcmsSt
     */
    public Double getVlrIcmsSt() {
        return vlrIcmsSt;
    }

    /**
     * @param vlrIcmsSt the vlrIcmsSt to set
     */
    public void setVlrIcmsSt(Double vlrIcmsSt) {
        this.vlrIcmsSt = vlrIcmsSt;
    }

    /**
     * @return the indicadorPerAPIpi
     */
    public Short getIndicadorPerAPIpi() {
        return indicadorPerAPIpi;
    }

    /**
     * @param indicadorPerAPIpi the indicadorPerAPIpi to set
     */
    public void setIndicadorPerAPIpi(Short indicadorPerAPIpi) {
        this.indicadorPerAPIpi = indicadorPerAPIpi;
    }

    /**
     * @return the cstIpi
     */
    public String getCstIpi() {
        return cstIpi;
    }

    /**
     * @param cstIpi the cstIpi to set
     */
    public void setCstIpi(String cstIpi) {
        this.cstIpi = cstIpi;
    }

    /**
     * @return the codEnqIpi
     */
    public String getCodEnqIpi() {
        return codEnqIpi;
    }

    /**
     * @param codEnqIpi the codEnqIpi to set
     */
    public void setCodEnqIpi(String codEnqIpi) {
        this.codEnqIpi = codEnqIpi;
    }

    /**
     * @return the vlrBCIpi
     */
    public Double getVlrBCIpi() {
        return vlrBCIpi;
    }

    /**
     * @param vlrBCIpi the vlrBCIpi to set
     */
    public void setVlrBCIpi(Double vlrBCIpi) {
        this.vlrBCIpi = vlrBCIpi;
    }

    /**
     * @return the aliqIpi
     */
    public Double getAliqIpi() {
        return aliqIpi;
    }

    /**
     * @param aliqIpi the aliqIpi to set
     */
    public void setAliqIpi(Double aliqIpi) {
        this.aliqIpi = aliqIpi;
    }

    /**
     * @return the vlrIpi
     */
    public Double getVlrIpi() {
        return vlrIpi;
    }

    /**
     * @param vlrIpi the vlrIpi to set
     */
    public void setVlrIpi(Double vlrIpi) {
        this.vlrIpi = vlrIpi;
    }

    /**
     * @return the cstPis
     */
    public String getCstPis() {
        return cstPis;
    }

    /**
     * @param cstPis the cstPis to set
     */
    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    /**
     * @return the vlrBCPis
     */
    public Double getVlrBCPis() {
        return vlrBCPis;
    }

    /**
     * @param vlrBCPis the vlrBCPis to set
     */
    public void setVlrBCPis(Double vlrBCPis) {
        this.vlrBCPis = vlrBCPis;
    }

    /**
     * @return the aliqPis
     */
    public Double getAliqPis() {
        return aliqPis;
    }

    /**
     * @param aliqPis the aliqPis to set
     */
    public void setAliqPis(Double aliqPis) {
        this.aliqPis = aliqPis;
    }

    /**
     * @return the qtdBcPis
     */
    public Double getQtdBcPis() {
        return qtdBcPis;
    }

    /**
     * @param qtdBcPis the qtdBcPis to set
     */
    public void setQtdBcPis(Double qtdBcPis) {
        this.qtdBcPis = qtdBcPis;
    }

    /**
     * @return the aliqPisReais
     */
    public Double getAliqPisReais() {
        return aliqPisReais;
    }

    /**
     * @param aliqPisReais the aliqPisReais to set
     */
    public void setAliqPisReais(Double aliqPisReais) {
        this.aliqPisReais = aliqPisReais;
    }

    /**
     * @return the vlrPis
     */
    public Double getVlrPis() {
        return vlrPis;
    }

    /**
     * @param vlrPis the vlrPis to set
     */
    public void setVlrPis(Double vlrPis) {
        this.vlrPis = vlrPis;
    }

    /**
     * @return the cstCofins
     */
    public String getCstCofins() {
        return cstCofins;
    }

    /**
     * @param cstCofins the cstCofins to set
     */
    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    /**
     * @return the bcCofins
     */
    public Double getBcCofins() {
        return bcCofins;
    }

    /**
     * @param bcCofins the bcCofins to set
     */
    public void setBcCofins(Double bcCofins) {
        this.bcCofins = bcCofins;
    }

    /**
     * @return the aliqCofins
     */
    public Double getAliqCofins() {
        return aliqCofins;
    }

    /**
     * @param aliqCofins the aliqCofins to set
     */
    public void setAliqCofins(Double aliqCofins) {
        this.aliqCofins = aliqCofins;
    }

    /**
     * @return the qtdBCCofins
     */
    public Double getQtdBCCofins() {
        return qtdBCCofins;
    }

    /**
     * @param qtdBCCofins the qtdBCCofins to set
     */
    public void setQtdBCCofins(Double qtdBCCofins) {
        this.qtdBCCofins = qtdBCCofins;
    }

    /**
     * @return the aliqCofinsReais
     */
    public Double getAliqCofinsReais() {
        return aliqCofinsReais;
    }

    /**
     * @param aliqCofinsReais the aliqCofinsReais to set
     */
    public void setAliqCofinsReais(Double aliqCofinsReais) {
        this.aliqCofinsReais = aliqCofinsReais;
    }

    /**
     * @return the vlrCofins
     */
    public Double getVlrCofins() {
        return vlrCofins;
    }

    /**
     * @param vlrCofins the vlrCofins to set
     */
    public void setVlrCofins(Double vlrCofins) {
        this.vlrCofins = vlrCofins;
    }

    /**
     * @return the codContaContabil
     */
    public String getCodContaContabil() {
        return codContaContabil;
    }

    /**
     * @param codContaContabil the codContaContabil to set
     */
    public void setCodContaContabil(String codContaContabil) {
        this.codContaContabil = codContaContabil;
    }

    /**
     * @return the planoDeb
     */
    public Long getPlanoDeb() {
        return planoDeb;
    }

    /**
     * @param planoDeb the planoDeb to set
     */
    public void setPlanoDeb(Long planoDeb) {
        this.planoDeb = planoDeb;
    }

    /**
     * @return the planoCred
     */
    public Long getPlanoCred() {
        return planoCred;
    }

    /**
     * @param planoCred the planoCred to set
     */
    public void setPlanoCred(Long planoCred) {
        this.planoCred = planoCred;
    }

    /**
     * @return the entSaiNatOperacao
     */
    public Short getEntSaiNatOperacao() {
        return entSaiNatOperacao;
    }

    /**
     * @param entSaiNatOperacao the entSaiNatOperacao to set
     */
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
