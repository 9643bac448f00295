/*
 * Holds the money amounts recorded for one NotaFiscalTerceiros as a JPA entity mapped to table
 * VALORES_NF_TC. It has one Double property per column, a lazy link to the note and a lazy link to
 * a GeracaoReciboRpa. The mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through the getter and setter pairs rather than the fields. Every amount
 * starts at 0.0, set either in the constructor or in a field initializer. Equality and hashing
 * rest only on the generated identificador, and no amount is computed from another anywhere in the
 * class.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_NOTA_TERCEIROS lets the table hold at most one row for any given
 * note id. Saving a second instance that points at an already linked note is rejected by the
 * database, not here, because nothing in this class checks for it.
 */
@Entity
@Table(name = "VALORES_NF_TC", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_VALORES_NF_TC", columnNames = { "ID_NOTA_TERCEIROS" }) })
@QueryClassFinder(name = "Valores Nota Fiscal Terceiros")
@DinamycReportClass(name = "Valores Nota Fiscal Terceiros")
public class ValoresNfTerceiros implements Serializable {

    // Stays null until the sequence generator on getIdentificador assigns a value when the entity
    // is persisted. equals and hashCode both read it, so their results change at that moment.
    private Long identificador;
    // None of the amount fields in this block has an initializer. The constructor gives each of
    // them 0.0, while identificador, notaFiscalTerceiros and rpaAutonomo start as null.
    private Double valorFreteInf;
    private Double valorDescontoInf;
    private Double valorIpiInf;
    private Double valorFreteCtrc;
    private Double valorAgregadoInf;
    private Double valorIcmsInf;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorTotalInf;
    private Double valorIpiIsento;
    private Double valorOutros;
    private Double valorAgregado;
    private Double valorPis;
    private Double valorIcmsSa;
    private Double valorIcms;
    private Double valorFunrural;
    private Double valorIcmsIsento;
    private Double valorFrete;
    private Double valorProduto;
    private Double valorIPIComercio;
    private Double valorIcmsSt;
    private Double valorInssNaoRetido;
    private Double valorSestSenat;
    private Double valorContSoc;
    private Double valorInss;
    private Double valorIrrf;
    private Double valorIcmsTributado;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double bcIcmsSt;
    private Double valorCofinsST;
    private Double valorServico;
    private Double valorImpImportacao;
    private Double valorLei10833;
    private Double valorIcmsOutros;
    private Double valorPisSt;
    private Double valorDifAliquota;
    private Double valorCofins;
    private Double valorIss;
    private Double valorIpiIndustria;
    private Double valorTotal;
    private Double valorSeguro;
    private Double valorSeguroInf;
    private Double valorDespAcessoriaInf;
    // Owning side of the one-to-one link: the foreign key lives in this table's ID_NOTA_TERCEIROS
    // column, as mapped on getNotaFiscalTerceiros.
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private Double valorBCCofins;
    private Double valorBCPis;
    private Double valorIpiObservacao;
    private Double valorFreteAutonomo;
    // Many rows may point at the same GeracaoReciboRpa through id_rpa_autonomo. It stays null when
    // no receipt is linked.
    private GeracaoReciboRpa rpaAutonomo;
    private Double custoFreteAutonomo;
    
    // JPA needs this no-argument constructor to build instances when loading rows. After it runs,
    // the provider overwrites every property through the setters, including null for rows whose
    // nullable columns hold NULL. For an instance built in code, the zeros mean the columns marked
    // nullable = false already hold a number without a setter call. The amounts declared near the
    // end get their 0.0 from field initializers, which run before this body.
    public ValoresNfTerceiros() {
        valorFreteInf = 0.0;
        valorDescontoInf = 0.0;
        valorIpiInf = 0.0;
        valorFreteCtrc  = 0.0;
        valorAgregadoInf = 0.0;
        valorIcmsInf = 0.0;
        valorDesconto = 0.0;
        valorDespAcess = 0.0;
        valorTotalInf = 0.0;
        valorIpiIsento = 0.0;
        valorOutros = 0.0;
        valorAgregado = 0.0;
        valorPis = 0.0;
        valorIcmsSa = 0.0;
        valorIcms = 0.0;
        valorFunrural = 0.0;
        valorIcmsIsento = 0.0;
        valorFrete = 0.0;
        valorProduto = 0.0;
        valorIPIComercio = 0.0;
        valorIcmsSt = 0.0;
        valorInssNaoRetido = 0.0;
        valorSestSenat = 0.0;
        valorContSoc = 0.0;
        valorInss = 0.0;
        valorIrrf = 0.0;
        valorIcmsTributado = 0.0;
        valorIpiOutros = 0.0;
        valorIpiTributado = 0.0;
        bcIcmsSt = 0.0;
        valorCofinsST = 0.0;
        valorServico = 0.0;
        valorImpImportacao = 0.0;
        valorLei10833 = 0.0;
        valorIcmsOutros = 0.0;
        valorPisSt = 0.0;
        valorDifAliquota = 0.0;
        valorCofins = 0.0;
        valorIss = 0.0;
        valorIpiIndustria = 0.0;
        valorTotal = 0.0;
        valorSeguro = 0.0;
        valorSeguroInf = 0.0;
        valorDespAcessoriaInf = 0.0;
        valorBCCofins = 0.0;
        valorBCPis = 0.0;
        valorIpiObservacao = 0.0;
        valorFreteAutonomo = 0.0;
        custoFreteAutonomo = 0.0;
    }

    // Placing @Id on this getter makes property access the default for the whole entity, which is
    // why every other mapping annotation is on a getter too. The generator named sequence draws
    // values from database sequence GEN_VALORES_NF_TC.
    @Id
    @Column(name = "ID_VALORES_NF_TC")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VALORES_NF_TC")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    // Setting an id by hand on a new instance changes what equals and hashCode return straight
    // away, since both read this value.
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    // This column is nullable, unlike VALOR_FRETE on getValorFrete. A row loaded with NULL here
    // replaces the constructor's 0.0 with null, so callers doing arithmetic on the returned Double
    // must handle null before unboxing, or they get a NullPointerException.
    @Column(name = "VALOR_FRETE_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete Inf.")
    public Double getValorFreteInf() {
        return valorFreteInf;
    }

    public void setValorFreteInf(Double valorFreteInf) {
        this.valorFreteInf = valorFreteInf;
    }
    
    @Column(name = "VALOR_DESCONTO_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto Inf.")
    public Double getValorDescontoInf() {
        return valorDescontoInf;
    }

    public void setValorDescontoInf(Double valorDescontoInf) {
        this.valorDescontoInf = valorDescontoInf;
    }
    
    @Column(name = "VALOR_IPI_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Inf.")
    public Double getValorIpiInf() {
        return valorIpiInf;
    }

    public void setValorIpiInf(Double valorIpiInf) {
        this.valorIpiInf = valorIpiInf;
    }
    
    @Column(name = "VALOR_FRETE_CTRC", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete CTRC")
    public Double getValorFreteCtrc() {
        return valorFreteCtrc;
    }

    public void setValorFreteCtrc(Double valorFreteCtrc) {
        this.valorFreteCtrc = valorFreteCtrc;
    }
    
    @Column(name = "VALOR_AGREGADO_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Agregado Inf.")
    public Double getValorAgregadoInf() {
        return valorAgregadoInf;
    }

    public void setValorAgregadoInf(Double valorAgregadoInf) {
        this.valorAgregadoInf = valorAgregadoInf;
    }
    
    @Column(name = "VALOR_ICMS_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Inf.")
    public Double getValorIcmsInf() {
        return valorIcmsInf;
    }

    public void setValorIcmsInf(Double valorIcmsInf) {
        this.valorIcmsInf = valorIcmsInf;
    }

    // VALOR_DESCONTO is declared nullable = false, but the setter accepts null without a check.
    // The constructor's 0.0 is what keeps a fresh instance within that declaration.
    @Column(name = "VALOR_DESCONTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto")
    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    @Column(name = "VALOR_DESP_ACESS", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desp. Acessoria")
    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        this.valorDespAcess = valorDespAcess;
    }

    // Stored apart from VALOR_TOTAL on getValorTotal. Neither total is derived from the other or
    // from the part amounts in this class, so changing a part leaves both totals as they were.
    @Column(name = "VALOR_TOTAL_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total Inf.")
    public Double getValorTotalInf() {
        return valorTotalInf;
    }

    public void setValorTotalInf(Double valorTotalInf) {
        this.valorTotalInf = valorTotalInf;
    }

    // Another nullable = false column. Code that clears amounts should set 0.0 rather than null
    // here.
    @Column(name = "VALOR_IPI_ISENTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Isento")
    public Double getValorIpiIsento() {
        return valorIpiIsento;
    }

    public void setValorIpiIsento(Double valorIpiIsento) {
        this.valorIpiIsento = valorIpiIsento;
    }
    
    @Column(name = "VALOR_OUTROS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Outros")
    public Double getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(Double valorOutros) {
        this.valorOutros = valorOutros;
    }
    
    @Column(name = "VALOR_AGREGADO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Agregado")
    public Double getValorAgregado() {
        return valorAgregado;
    }

    public void setValorAgregado(Double valorAgregado) {
        this.valorAgregado = valorAgregado;
    }
    
    @Column(name = "VALOR_PIS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor PIS")
    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }
    
    @Column(name = "VALOR_ICMSSA", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMSSA")
    public Double getValorIcmsSa() {
        return valorIcmsSa;
    }

    public void setValorIcmsSa(Double valorIcmsSa) {
        this.valorIcmsSa = valorIcmsSa;
    }
    
    @Column(name = "VALOR_ICMS", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS")
    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }
   
    @Column(name = "VALOR_FUNRURAL", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Funrural")
    public Double getValorFunrural() {
        return valorFunrural;
    }

    public void setValorFunrural(Double valorFunrural) {
        this.valorFunrural = valorFunrural;
    }
    
    @Column(name = "VALOR_ICMS_ISENTO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Isento")
    public Double getValorIcmsIsento() {
        return valorIcmsIsento;
    }

    public void setValorIcmsIsento(Double valorIcmsIsento) {
        this.valorIcmsIsento = valorIcmsIsento;
    }
    
    // Declared nullable = false, while the related VALOR_FRETE_INF, VALOR_FRETE_CTRC and
    // valor_frete_autonomo columns are nullable. Each freight amount is set on its own.
    @Column(name = "VALOR_FRETE", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete")
    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }
    
    @Column(name = "VALOR_PRODUTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Produto")
    public Double getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }
    
    // The property name follows the getter as valorIPIComercio, with IPI upper case, so JPQL
    // queries must spell it that way.
    @Column(name = "VALOR_IPI_COMERCIO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Comercio")
    public Double getValorIPIComercio() {
        return valorIPIComercio;
    }

    public void setValorIPIComercio(Double valorIPIComercio) {
        this.valorIPIComercio = valorIPIComercio;
    }
    
    @Column(name = "VALOR_ICMSST", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMSST")
    public Double getValorIcmsSt() {
        return valorIcmsSt;
    }

    public void setValorIcmsSt(Double valorIcmsSt) {
        this.valorIcmsSt = valorIcmsSt;
    }
    
    @Column(name = "VALOR_INSS_NAO_RETIDO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS Nao Retido")
    public Double getValorInssNaoRetido() {
        return valorInssNaoRetido;
    }

    public void setValorInssNaoRetido(Double valorInssNaoRetido) {
        this.valorInssNaoRetido = valorInssNaoRetido;
    }
    
    @Column(name = "VALOR_SEST_SENAT", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor SEST SENAT")
    public Double getValorSestSenat() {
        return valorSestSenat;
    }

    public void setValorSestSenat(Double valorSestSenat) {
        this.valorSestSenat = valorSestSenat;
    }
    
    @Column(name = "VALOR_CONT_SOC", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Cont. Soc.")
    public Double getValorContSoc() {
        return valorContSoc;
    }

    public void setValorContSoc(Double valorContSoc) {
        this.valorContSoc = valorContSoc;
    }
    
    @Column(name = "VALOR_INSS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS")
    public Double getValorInss() {
        return valorInss;
    }

    public void setValorInss(Double valorInss) {
        this.valorInss = valorInss;
    }
    
    @Column(name = "VALOR_IRRF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IRRF")
    public Double getValorIrrf() {
        return valorIrrf;
    }

    public void setValorIrrf(Double valorIrrf) {
        this.valorIrrf = valorIrrf;
    }
    
    @Column(name = "VALOR_ICMS_TRIBUTADO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Tributado")
    public Double getValorIcmsTributado() {
        return valorIcmsTributado;
    }

    public void setValorIcmsTributado(Double valorIcmsTributado) {
        this.valorIcmsTributado = valorIcmsTributado;
    }
    
    @Column(name = "VALOR_IPI_OUTROS", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Outros")
    public Double getValorIpiOutros() {
        return valorIpiOutros;
    }

    public void setValorIpiOutros(Double valorIpiOutros) {
        this.valorIpiOutros = valorIpiOutros;
    }
    
    @Column(name = "VALOR_IPI_TRIBUTADO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Tributado")
    public Double getValorIpiTributado() {
        return valorIpiTributado;
    }

    public void setValorIpiTributado(Double valorIpiTributado) {
        this.valorIpiTributado = valorIpiTributado;
    }
    
    // The property is bcIcmsSt while the column is VALOR_BC_ICMSST. JPQL queries use the property
    // name, and the column name appears only in native SQL.
    @Column(name = "VALOR_BC_ICMSST", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Base Calculo ICMSST")
    public Double getBcIcmsSt() {
        return bcIcmsSt;
    }

    public void setBcIcmsSt(Double bcIcmsSt) {
        this.bcIcmsSt = bcIcmsSt;
    }
    
    @Column(name = "VALOR_COFINS_ST", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor COFINS ST")
    public Double getValorCofinsST() {
        return valorCofinsST;
    }

    public void setValorCofinsST(Double valorCofinsST) {
        this.valorCofinsST = valorCofinsST;
    }
    
    @Column(name = "VALOR_SERVICO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Servico")
    public Double getValorServico() {
        return valorServico;
    }

    public void setValorServico(Double valorServico) {
        this.valorServico = valorServico;
    }
    
    // The property is valorImpImportacao but the column is VALOR_IMP_IMPORTADO, so a search by
    // column name will not find the property name.
    @Column(name = "VALOR_IMP_IMPORTADO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Imp. Importacao")
    public Double getValorImpImportacao() {
        return valorImpImportacao;
    }

    public void setValorImpImportacao(Double valorImpImportacao) {
        this.valorImpImportacao = valorImpImportacao;
    }
    
    @Column(name = "VALOR_LEI10833", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Lei 10833")
    public Double getValorLei10833() {
        return valorLei10833;
    }

    public void setValorLei10833(Double valorLei10833) {
        this.valorLei10833 = valorLei10833;
    }
    
    @Column(name = "VALOR_ICMS_OUTROS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Outros")
    public Double getValorIcmsOutros() {
        return valorIcmsOutros;
    }

    public void setValorIcmsOutros(Double valorIcmsOutros) {
        this.valorIcmsOutros = valorIcmsOutros;
    }
    
    @Column(name = "VALOR_PIS_ST", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor PIS ST")
    public Double getValorPisSt() {
        return valorPisSt;
    }

    public void setValorPisSt(Double valorPisSt) {
        this.valorPisSt = valorPisSt;
    }
    
    @Column(name = "VALOR_DIF_ALIQUOTA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Dif. Aliquota")
    public Double getValorDifAliquota() {
        return valorDifAliquota;
    }

    public void setValorDifAliquota(Double valorDifAliquota) {
        this.valorDifAliquota = valorDifAliquota;
    }
    
    @Column(name = "VALOR_COFINS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor COFINS")
    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }
    
    @Column(name = "VALOR_ISS", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ISS")
    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }
    
    @Column(name = "VALOR_IPI_INDUSTRIA", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Industria")
    public Double getValorIpiIndustria() {
        return valorIpiIndustria;
    }

    public void setValorIpiIndustria(Double valorIpiIndustria) {
        this.valorIpiIndustria = valorIpiIndustria;
    }
    
    // Declared nullable = false and set only through its setter. Nothing here sums the other
    // amounts into it.
    @Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }
    
    @Column(name = "VALOR_SEGURO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro")
    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }
    
    @Column(name = "VALOR_SEGURO_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro Inf.")
    public Double getValorSeguroInf() {
        return valorSeguroInf;
    }

    public void setValorSeguroInf(Double valorSeguroInf) {
        this.valorSeguroInf = valorSeguroInf;
    }
    
    // The property valorDespAcessoriaInf maps to column VALOR_DESP_ACESS_INF, and it is the
    // nullable counterpart of VALOR_DESP_ACESS on getValorDespAcess.
    @Column(name = "VALOR_DESP_ACESS_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desp. Acessoria Inf.")
    public Double getValorDespAcessoriaInf() {
        return valorDespAcessoriaInf;
    }

    public void setValorDespAcessoriaInf(Double valorDespAcessoriaInf) {
        this.valorDespAcessoriaInf = valorDespAcessoriaInf;
    }

    // Fetched lazily, so the getter can return an uninitialized proxy. Reading its state after the
    // session has closed can fail under Hibernate. The field path given to @QueryFieldFinder
    // reaches the nested identificador of the linked note.
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    @OneToOne(targetEntity = NotaFiscalTerceiros.class, fetch = FetchType.LAZY)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalTerceiros.identificador", name = "Nota Fiscal Terceiros") })
    @DinamycReportMethods(name = "Nota Fiscal Terceiros")
    @ForeignKey(name = "FK_VALORES_NF_TC_NOTA_TERCEIROS")
    public NotaFiscalTerceiros getNotaFiscalTerceiros() {
        return notaFiscalTerceiros;
    }

    // Changing the note here moves this row's ID_NOTA_TERCEIROS on the next flush. The unique
    // constraint still applies to the new value.
    public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        this.notaFiscalTerceiros = notaFiscalTerceiros;
    }
    
    @Column(name = "VALOR_BC_COFINS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor B.C. COFINS")
    public Double getValorBCCofins() {
	return valorBCCofins;
    }

    public void setValorBCCofins(Double valorBCCofins) {
	this.valorBCCofins = valorBCCofins;
    }
    
    @Column(name = "VALOR_BC_PIS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor B.C. PIS")
    public Double getValorBCPis() {
	return valorBCPis;
    }

    public void setValorBCPis(Double valorBCPis) {
	this.valorBCPis = valorBCPis;
    }    
    
    // Declared nullable = false like the other IPI breakdown columns VALOR_IPI_ISENTO,
    // VALOR_IPI_OUTROS and VALOR_IPI_TRIBUTADO.
    @Column(name = "VALOR_IPI_OBSERVACAO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Observacao")
    public Double getValorIpiObservacao() {
	return valorIpiObservacao;
    }
    
    public void setValorIpiObservacao(Double valorIpiObservacao) {
	this.valorIpiObservacao = valorIpiObservacao;
    }
    
    @Column(name = "valor_frete_autonomo", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete Autonomo")
    public Double getValorFreteAutonomo() {
        return valorFreteAutonomo;
    }
    
    public void setValorFreteAutonomo(Double valorFreteAutonomo) {
	this.valorFreteAutonomo = valorFreteAutonomo;
    }

    // Many-to-one and lazy, so several rows can share one GeracaoReciboRpa, and the getter may
    // return a proxy that loads only when first used inside a session.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoReciboRpa.class)
    @JoinColumn(name = "id_rpa_autonomo")
    @DinamycReportMethods(name = "Rpa Autonomo")
    @ForeignKey(name = "fk_valores_nfe_ter_rpa")    
    public GeracaoReciboRpa getRpaAutonomo() {
        return rpaAutonomo;
    }

    // Only the reference is stored. Nothing here keeps the receipt in step with valorFreteAutonomo
    // or custoFreteAutonomo.
    public void setRpaAutonomo(GeracaoReciboRpa rpaAutonomo) {
        this.rpaAutonomo = rpaAutonomo;
    }    

    // Kept in its own column, custo_frete_autonomo, apart from valorFreteAutonomo. No code in this
    // class relates the two values.
    @Column(name = "custo_frete_autonomo", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Custo Frete Autonomo")
	public Double getCustoFreteAutonomo() {
		return custoFreteAutonomo;
	}
	
	public void setCustoFreteAutonomo(Double custoFreteAutonomo) {
		this.custoFreteAutonomo = custoFreteAutonomo;
	}    
    
	@Override
    public String toString() {
        // Object.toString prints the class name, '@' and the hex of hashCode, and that hash is
        // built from the id. An unsaved instance therefore shows ValoresNfTerceiros@275, since 629
        // is 0x275.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also accepts subclasses, such as a proxy generated for this entity, and is
        // false for a null argument, so null returns false here.
        if (!(other instanceof ValoresNfTerceiros)) {
            return false;
        }
        ValoresNfTerceiros castOther = (ValoresNfTerceiros) other;
        if (castOther == null) {
            return false;
        }
        // Reading the id through getIdentificador rather than the field lets a subclass proxy
        // answer with its own id. EqualsBuilder treats two null ids as equal, so two unsaved
        // instances equal each other, while an unsaved one never equals a saved one.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding the value's hash. An id
        // of 5 gives 17 * 37 + 5 = 634, and a null id gives 629, so every unsaved instance shares
        // one hash. Persisting changes the hash, so an instance added to a HashSet before that is
        // looked up under the old value.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	// These amounts take their 0.0 from initializers rather than the constructor. The result for a
	// new instance is the same, and a loaded row still overwrites them through the setters.
	private Double valorFCP = 0.0;
	private Double valorFCPSt = 0.0;
	private Double valorFCPStRetido = 0.0;
	private Double valorIcmsDesonerado = 0.0;
	private Double valorIcmsDiferimento = 0.0;
	private Double valorRat = 0.0;
	private Double valorSenar = 0.0;
	private Double valorTaxaSanidAnimal = 0.0;
	private Double valorTotalFreteCtrcRateio = 0.0;

	// Declares precision = 15 with scale = 2 for the column, which allows up to 15 digits with 2
	// after the decimal point, such as 1234567890123.45.
	@Column(name = "VALOR_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCP")
	public Double getValorFCP() {
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	@Column(name = "VALOR_FCP_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt")
	public Double getValorFCPSt() {
		return valorFCPSt;
	}

	public void setValorFCPSt(Double valorFCPSt) {
		this.valorFCPSt = valorFCPSt;
	}

	@Column(name = "VALOR_FCP_ST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt Retido")
	public Double getValorFCPStRetido() {
		return valorFCPStRetido;
	}

	public void setValorFCPStRetido(Double valorFCPStRetido) {
		this.valorFCPStRetido = valorFCPStRetido;
	}

	// Nullable like the rest of this block, so a row loaded with NULL makes the getter return null
	// instead of the initial 0.0.
	@Column(name = "VALOR_ICMS_DESONERADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Desonerado")
	public Double getValorIcmsDesonerado() {
		return valorIcmsDesonerado;
	}

	public void setValorIcmsDesonerado(Double valorIcmsDesonerado) {
		this.valorIcmsDesonerado = valorIcmsDesonerado;
	}

	@Column(name = "VALOR_ICMS_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Diferimento")
	public Double getValorIcmsDiferimento() {
		return valorIcmsDiferimento;
	}

	public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
		this.valorIcmsDiferimento = valorIcmsDiferimento;
	}

	@Column(name = "VALOR_RAT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Rat")
	public Double getValorRat() {
		return valorRat;
	}

	public void setValorRat(Double valorRat) {
		this.valorRat = valorRat;
	}

	@Column(name = "VALOR_SENAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Senar")
	public Double getValorSenar() {
		return valorSenar;
	}

	public void setValorSenar(Double valorSenar) {
		this.valorSenar = valorSenar;
	}

	@Column(name = "VALOR_TAXA_SANID_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Taxa Sanid Animal")
	public Double getValorTaxaSanidAnimal() {
		return valorTaxaSanidAnimal;
	}

	public void setValorTaxaSanidAnimal(Double valorTaxaSanidAnimal) {
		this.valorTaxaSanidAnimal = valorTaxaSanidAnimal;
	}

	// Stored as given. Nothing here computes it from valorFreteCtrc or any other amount, so any
	// apportioning happens before the setter is called.
	@Column(name = "VALOR_TOTAL_FRETE_CTRC_RATEIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Frete Ctrc Rateio")
	public Double getValorTotalFreteCtrcRateio() {
		return valorTotalFreteCtrcRateio;
	}

	public void setValorTotalFreteCtrcRateio(Double valorTotalFreteCtrcRateio) {
		this.valorTotalFreteCtrcRateio = valorTotalFreteCtrcRateio;
	}
}
