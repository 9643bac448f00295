package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * One document item for a C170 line, together with its C173 children. The comment on each field
 * gives the layout field, type and decimals.
 */
public class RegC170 {

    private Integer numeroItem;//         NUM_ITEM Number - 03 Número sequencial do item no documento fiscal
    private String idCodAuxProduto;//      COD_ITEM Char - 60 Código do item (campo 02 do Registro 0200)
    private String descricaoComp;//      DESCR_COMPL Char - Descrição complementar do item como adotado no documento fiscal
    private Double quantidade;//       QTD Decimal - 02 Quantidade do item
    private Double valorItem;//      VL_ITEM Decimal - 02 Valor total do item
    private Double valorDesconto;//     VL_DESC Decimal - 02 Valor do desconto/despesa aplicado(a) sobre o item
    private Short movimentacaoFisica;//      IND_MOV Char - 01 Movimentação física do ITEM/PRODUTO: 0- SIM 1- NÃO  
    private String cstIcms;//     CST_ICMS Char - 03 CST do ICMS - Classificação relativa à Regra de Tributação; 
    								//Tabela "Tipo da Tributação do ICMS" (3ª e 4ª posições do CST)
    private String cfop;//         CFOP Char - 04 Código Fiscal de Operação e Prestação (campo 02 do Registro 0400)
    /**
     * Held as a Long even though COD_NAT is character data, so it has to be converted to text when
     * written.
     */
    private Long codNatOperacao;//         COD_NAT Char - 10 Código da natureza da operação (campo 02 do Registro 0400)
    private Double valorBCIcms;//      VL_BC_ ICMS Decimal - 02 Valor da base de cálculo do ICMS
    private Double aliqIcms;//      ALIQ_ICMS Decimal - Alíquota do ICMS
    private Double vlrIcms;//      VL_ICMS Decimal - 02 Valor do ICMS creditado/debitado
    private Double vlrBCIcmsST;//      VL_BC_ICMS_ST Decimal - 02 Base de cálculo referente à substituição tributária
    private Double aliquotaST;//     ALIQ_ST Decimal - Alíquota do ICMS da substituição tributária na unidade da federação de destino
    private Double vlrIcmsSt;//      VL_ICMS_ST Decimal - 02 Valor do ICMS da substituição tributária
    /**
     * IND_APUR is kept as a Short and has no default, so it is null until it is set.
     */
    private Short indicadorPerAPIpi;//      IND_APUR Char - 01 
    private String cstIpi;//       CST_IPI Char - 02 Código da Situação Tributária referente ao IPI
    private String codEnqIpi;//     COD_ENQ Char - 03 Código de Enquadramento Legal do IPI, conforme tabela indicada no item 3.9.3
    private Double vlrBCIpi;//      VL_BC_IPI Decimal - 02 Valor da base de cálculo do IPI
    private Double aliqIpi;//      ALIQ_IPI Decimal - 04 Alíquota do IPI
    private Double vlrIpi;//      VL_IPI Decimal - 02 Valor do IPI creditado/debitado
    private String cstPis;//      CST_PIS Char - 02 Código da Situação Tributária referente ao PIS
    private Double vlrBCPis;//      VL_BC_PIS Decimal - 02 Valor da base de cálculo do PIS
    private Double aliqPis;//      ALIQ_PIS (percentual) Decimal - 04 Alíquota do PIS (em percentual)
    /**
     * QUANT_BC_PIS and ALIQ_PIS in reais sit beside the percentage rate. Each rate pair is meant
     * to be filled on one side only, with the other side left at 0.0.
     */
    private Double qtdBcPis;//      QUANT_BC_PIS (em reais) Decimal - Quantidade-Base de cálculo PIS
    private Double aliqPisReais;//      ALIQ_PIS (em reais) Decimal - Alíquota do PIS (em reais)
    private Double vlrPis;//      VL_PIS Decimal - 02 Valor do PIS
    private String cstCofins;//        CST_COFINS Char - 02 Código da Situação Tributária referente ao COFINS
    private Double bcCofins;//       VL_BC_COFINS Decimal - 02 Valor da base de cálculo da COFINS
    private Double aliqCofins;//       ALIQ_COFINS (percentual) Decimal - 04 Alíquota do COFINS (em percentual)
    private Double qtdBCCofins;//       QUANT_BC_COFINS(em reais) Decimal - Quantidade-Base de cálculo COFINS
    private Double aliqCofinsReais;//       ALIQ_COFINS(em reais) Decimal - Alíquota do COFINS (em reais)
    private Double vlrCofins;//       VL_COFINS Decimal - 02 Valor do COFINS
    private String codContaContabil;//       COD_CTA Char - Código da conta analítica contábil debitada/creditada
    /**
     * These are account ids used to look up the plan of accounts, separate from the
     * codContaContabil text.
     */
    private Long planoDeb;//         COD_CONTA_DEB Number - 10 Conta que originou o débito
    private Long planoCred;//       COD_CONTA_CRED Number - 10 Conta que originou o crédito
    /**
     * Despite its name, this field carries the ICMS x IPI swap flag (0 no, 1 yes).
     */
    private Short entSaiNatOperacao;//       PERMUTA_ICMS_ IPI Char - 01 Permuta do ICMS x IPI na natureza da operação: 0- Não  1- Sim
    private String unidadeMedida;//       UNID Char - 06 Código da Unidade de Medida (campo 02 do Registro 0190) Código da unidade de medida
    /**
     * Starts empty, so an item with no C173 detail writes no child lines.
     */
    private List<RegC173> regC173 = new ArrayList<>();

    /**
     * Every monetary, quantity and rate field starts at 0.0, so an item with no tax leaves them at
     * zero and not null. This keeps any arithmetic that unboxes them from failing. Fields without
     * a value here, such as numeroItem, the CSTs, codNatOperacao and the indicators, start null
     * and must be set before they are used.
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

    /**
     * A null argument replaces the 0.0 default and would fail if it is later unboxed in a sum.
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

    /**
     * Returns the live list, so callers append C173 records to it directly.
     */
    public List<RegC173> getRegC173() {
        return regC173;
    }

    /**
     * Stores the reference as given; passing null removes the empty-list guarantee.
     */
    public void setRegC173(List<RegC173> regC173) {
        this.regC173 = regC173;
    }
}
