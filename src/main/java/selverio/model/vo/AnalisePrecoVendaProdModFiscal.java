/*
 * Stores, as a JPA entity, one set of tax and charge figures tied to a fiscal model and to an
 * AnalisePrecoVendaProdutoUF record, along with lookup links for ICMS, IPI and PIS/COFINS
 * incidence, ICMS and ICMS ST modality and ST category. Most taxes have a percentage field and an
 * amount field side by side, and there are also a sale value, a total and company-level
 * percentages and amounts. No figure is computed here: callers set the values and read them back.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these accessors. Equality and hashing rest on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ANALISE_PRECO_VENDA_PROD_M_FISC")
@QueryClassFinder(name = "Analise Preco Venda Produto Mod. Fiscal")
@DinamycReportClass(name = "Analise Preco Venda Produto Mod. Fiscal")
public class AnalisePrecoVendaProdModFiscal implements Serializable {

    /**
     * Assigned by the provider from the GEN_ANAL_PRECO_VENDA_PROD_M_F sequence when the entity is
     * persisted. It stays null on a new instance until then.
     */
    private Long identificador;
    /**
     * A many-to-one reference, so many rows can share one ModeloFiscal. toString reads it
     * directly.
     */
    private ModeloFiscal modeloFiscal;
    private String descricao;
    /**
     * The owning AnalisePrecoVendaProdutoUF, joined through id_analise_preco_venda_pr_uf. This
     * class holds no collection pointing back the other way.
     */
    private AnalisePrecoVendaProdutoUF analisePrecoVendaProdUF;

    /**
     * Every Double below starts at 0.0 because their columns are declared nullable = false. A new
     * instance can then be saved without setting each tax explicitly, while a setter passed null
     * would break that.
     */
    private Double valorIpi = 0.0;
    private Double percIpi = 0.0;
    private Double valorICMS = 0.0;
    private Double valorICMSST = 0.0;
    private Double percICMS = 0.0;
    private Double percICMSST = 0.0;
    private Double valorIrrf = 0.0;
    private Double percIrrf = 0.0;
    private Double valorIss = 0.0;
    private Double percIss = 0.0;
    private Double valorInss = 0.0;
    private Double percInss = 0.0;
    private Double valorSestSenat = 0.0;
    private Double percSestSenat = 0.0;
    private Double valorOutros = 0.0;
    private Double percOutros = 0.0;
    private Double valorCIDE = 0.0;
    private Double percCIDE = 0.0;
    /**
     * The column for this field is valor_lei10833 (see its getter), so queries written against the
     * column use that spelling.
     */
    private Double valorLei1083 = 0.0;
    private Double percLei10833 = 0.0;
    private Double valorFunrural = 0.0;
    private Double percFunrural = 0.0;
    private Double valorContSocial = 0.0;
    private Double percContSocial = 0.0;
    /**
     * Starts at zero like the other amounts. This class never links it to the tax fields; any
     * relation between them is the callers' responsibility.
     */
    private Double valorVenda = 0.0;

    /**
     * These six lookups start as null and their join columns are not marked as required, so each
     * may stay unset when persisted.
     */
    private IncidenciaIcms incidenciaIcms;
    private IncidenciaIpi incidenciaIpi;
    private IncidenciaPisCofins incidenciaPisCofins;
    private ModalidadeIcms modalidadeIcms;
    private ModalidadeIcmsSt modalidadeIcmsST;
    private CategoriaSt categoriaSt;

    private Double valorPis = 0.0;
    private Double percPis = 0.0;
    /**
     * Kept separate from percPis; the same split exists for COFINS in percCofinsQtde.
     */
    private Double percPisQtde = 0.0;
    private Double valorCofins = 0.0;
    private Double percCofins = 0.0;
    private Double percCofinsQtde = 0.0;
    /**
     * A Short used as a numeric marker with default 0. Its column has no nullable constraint,
     * unlike the Double columns.
     */
    private Short pisCofinsQtde = (short) 0;

    /**
     * Like pisCofinsQtde, these are Short markers defaulting to 0. The report label on ipiBCIcms's
     * getter describes it as whether IPI forms part of the ICMS base.
     */
    private Short ipiBCIcms = (short) 0;
    private Short ipiTributadoQuantidade = (short) 0;

    /**
     * Stored as set. Nothing in this class sums the amounts into it.
     */
    private Double valorTotal = 0.0;
    private Double indiceAlteracaoST = 0.0;
    private Double descontoPadrao = 0.0;

    /**
     * percSimplesEmp, percIRPJEmp, valorSimplesEmp, valorIRPJEmp and valorContSocialEmp have no
     * initializer; the constructor sets them to 0.0 instead. Only percContSocialEmp is initialized
     * inline, so all six hold zero before any setter runs.
     */
    private Double percSimplesEmp;
    private Double percContSocialEmp = 0.0;
    private Double percIRPJEmp;
    private Double valorSimplesEmp;
    private Double valorIRPJEmp;
    private Double valorContSocialEmp;

    /**
     * The provider also calls this no-argument constructor when loading rows. The zeros set here
     * are then overwritten by the setters with the stored column values.
     */
    public AnalisePrecoVendaProdModFiscal() {
        this.percSimplesEmp = 0.0;
        this.percIRPJEmp = 0.0;
        this.valorSimplesEmp = 0.0;
        this.valorContSocialEmp = 0.0;
        this.valorIRPJEmp = 0.0;
    }

    @Id
    @Column(name = "ID_ANAL_PRECO_VENDA_PROD_M_F", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ANAL_PRECO_VENDA_PROD_M_F")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Called by the provider after the sequence value is obtained. Changing the id of a managed
     * instance also changes its equals and hashCode results.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_modelo_fiscal")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_MOD_FIS")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    /**
     * Each Double column in this class carries the same precision, scale and nullable = false
     * attributes. The not-null rule is why the field defaults above are 0.0 rather than null.
     */
    @Column(name = "valor_ipi", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor IPI")
    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    @Column(name = "perc_ipi", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual IPI")
    public Double getPercIpi() {
        return percIpi;
    }

    public void setPercIpi(Double percIpi) {
        this.percIpi = percIpi;
    }

    @Column(name = "valor_icms", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Icms")
    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    @Column(name = "perc_icms", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Perc. ICMS")
    public Double getPercICMS() {
        return percICMS;
    }

    public void setPercICMS(Double percICMS) {
        this.percICMS = percICMS;
    }

    /**
     * The PIS and COFINS value/percentage pairs follow the same mapping pattern as the IPI and
     * ICMS pairs above. The incidence for both taxes is held in the single incidenciaPisCofins
     * link.
     */
    @Column(name = "valor_pis", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor PIS")
    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    @Column(name = "perc_pis", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Pis")
    public Double getPercPis() {
        return percPis;
    }

    public void setPercPis(Double percPis) {
        this.percPis = percPis;
    }

    @Column(name = "valor_cofins", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Cofins")
    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    @Column(name = "perc_cofins", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cofins")
    public Double getPercCofins() {
        return percCofins;
    }

    public void setPercCofins(Double percCofins) {
        this.percCofins = percCofins;
    }

    @Column(name = "valor_irrf", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor IRRF")
    public Double getValorIrrf() {
        return valorIrrf;
    }

    public void setValorIrrf(Double valorIrrf) {
        this.valorIrrf = valorIrrf;
    }

    @Column(name = "perc_irrf", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual IRRF")
    public Double getPercIrrf() {
        return percIrrf;
    }

    public void setPercIrrf(Double percIrrf) {
        this.percIrrf = percIrrf;
    }

    @Column(name = "valor_iss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor ISS")
    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    @Column(name = "perc_iss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual ISS")
    public Double getPercIss() {
        return percIss;
    }

    public void setPercIss(Double percIss) {
        this.percIss = percIss;
    }

    @Column(name = "valor_inss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor INSS")
    public Double getValorInss() {
        return valorInss;
    }

    public void setValorInss(Double valorInss) {
        this.valorInss = valorInss;
    }

    @Column(name = "perc_inss", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual INSS")
    public Double getPercInss() {
        return percInss;
    }

    public void setPercInss(Double percInss) {
        this.percInss = percInss;
    }

    @Column(name = "valor_sest_senat", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Sest Senat")
    public Double getValorSestSenat() {
        return valorSestSenat;
    }

    public void setValorSestSenat(Double valorSestSenat) {
        this.valorSestSenat = valorSestSenat;
    }

    @Column(name = "perc_sest_senat", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Sest Senat")
    public Double getPercSestSenat() {
        return percSestSenat;
    }

    public void setPercSestSenat(Double percSestSenat) {
        this.percSestSenat = percSestSenat;
    }

    @Column(name = "valor_outros", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Outros")
    public Double getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(Double valorOutros) {
        this.valorOutros = valorOutros;
    }

    @Column(name = "perc_outros", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Outros")
    public Double getPercOutros() {
        return percOutros;
    }

    public void setPercOutros(Double percOutros) {
        this.percOutros = percOutros;
    }

    @Column(name = "valor_cide", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor CIDE")
    public Double getValorCIDE() {
        return valorCIDE;
    }

    public void setValorCIDE(Double valorCIDE) {
        this.valorCIDE = valorCIDE;
    }

    @Column(name = "perc_cide", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual CIDE")
    public Double getPercCIDE() {
        return percCIDE;
    }

    public void setPercCIDE(Double percCIDE) {
        this.percCIDE = percCIDE;
    }

    @Column(name = "valor_lei10833", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Lei 10833")
    public Double getValorLei1083() {
        return valorLei1083;
    }

    public void setValorLei1083(Double valorLei1083) {
        this.valorLei1083 = valorLei1083;
    }

    @Column(name = "perc_lei_10833", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Lei 10833")
    public Double getPercLei10833() {
        return percLei10833;
    }

    public void setPercLei10833(Double percLei10833) {
        this.percLei10833 = percLei10833;
    }

    @Column(name = "valor_funrural", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Funrural")
    public Double getValorFunrural() {
        return valorFunrural;
    }

    public void setValorFunrural(Double valorFunrural) {
        this.valorFunrural = valorFunrural;
    }

    @Column(name = "perc_funrural", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Funrural")
    public Double getPercFunrural() {
        return percFunrural;
    }

    public void setPercFunrural(Double percFunrural) {
        this.percFunrural = percFunrural;
    }

    @Column(name = "valor_cont_social", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Contribuicao Social")
    public Double getValorContSocial() {
        return valorContSocial;
    }

    public void setValorContSocial(Double valorContSocial) {
        this.valorContSocial = valorContSocial;
    }

    @Column(name = "perc_cont_social", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Contribuicao Social")
    public Double getPercContSocial() {
        return percContSocial;
    }

    public void setPercContSocial(Double percContSocial) {
        this.percContSocial = percContSocial;
    }

    /**
     * Persisted in valor_venda as set by callers. Nothing here ties it to valorTotal or
     * descontoPadrao.
     */
    @Column(name = "valor_venda", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Venda")
    public Double getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(Double valorVenda) {
        this.valorVenda = valorVenda;
    }

    /**
     * The four lookups that follow use the same pattern: a nullable many-to-one join column, a
     * report label, and a named foreign key constraint.
     */
    @ManyToOne
    @JoinColumn(name = "id_incidencia_icms")
    @DinamycReportMethods(name = "Incidencia ICMS")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_INC_ICMS")
    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * The join column is named id_inicidencia_ipi, and any SQL against this table has to use that
     * exact name.
     */
    @ManyToOne
    @JoinColumn(name = "id_inicidencia_ipi")
    @DinamycReportMethods(name = "Incidencia IPI")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_INC_IPI")
    public IncidenciaIpi getIncidenciaIpi() {
        return incidenciaIpi;
    }

    public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
        this.incidenciaIpi = incidenciaIpi;
    }

    @ManyToOne
    @JoinColumn(name = "id_incidencia_pis_cofins")
    @DinamycReportMethods(name = "Incidencia Pis Cofins")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_INC_PIS_C")
    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    @ManyToOne
    @JoinColumn(name = "id_modalidade_icms")
    @DinamycReportMethods(name = "Modalidade ICMS")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_MOD_ICMS")
    public ModalidadeIcms getModalidadeIcms() {
        return modalidadeIcms;
    }

    public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
        this.modalidadeIcms = modalidadeIcms;
    }

    @ManyToOne
    @JoinColumn(name = "id_modalidade_icms_st")
    @DinamycReportMethods(name = "Modalidade ICMS ST")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_M_ICMSST")
    public ModalidadeIcmsSt getModalidadeIcmsST() {
        return modalidadeIcmsST;
    }

    public void setModalidadeIcmsST(ModalidadeIcmsSt modalidadeIcmsST) {
        this.modalidadeIcmsST = modalidadeIcmsST;
    }

    /**
     * This column and perc_cofins_qtde share the not-null rule of the other Double columns. Their
     * Java default of 0.0 is what satisfies it on insert.
     */
    @Column(name = "perc_pis_qtde", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Pis Quantidade")
    public Double getPercPisQtde() {
        return percPisQtde;
    }

    public void setPercPisQtde(Double percPisQtde) {
        this.percPisQtde = percPisQtde;
    }

    @Column(name = "perc_cofins_qtde", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cofins Quantidade")
    public Double getPercCofinsQtde() {
        return percCofinsQtde;
    }

    public void setPercCofinsQtde(Double percCofinsQtde) {
        this.percCofinsQtde = percCofinsQtde;
    }

    /**
     * The Short columns have no nullable attribute, so the provider accepts a null set here. Other
     * code reading the value would then get null instead of 0.
     */
    @Column(name = "pis_cofins_qtde")
    @DinamycReportMethods(name = "Pis Cofins Quantidade")
    public Short getPisCofinsQtde() {
        return pisCofinsQtde;
    }

    public void setPisCofinsQtde(Short pisCofinsQtde) {
        this.pisCofinsQtde = pisCofinsQtde;
    }

    @Column(name = "ipi_bc_icms")
    @DinamycReportMethods(name = "IPI compoe BC ICMS")
    public Short getIpiBCIcms() {
        return ipiBCIcms;
    }

    public void setIpiBCIcms(Short ipiBCIcms) {
        this.ipiBCIcms = ipiBCIcms;
    }

    /**
     * Returns the string of the linked ModeloFiscal, so two rows sharing a fiscal model print
     * identically. This text does not identify the individual row.
     */
    @Override
    public String toString() {
        return getModeloFiscal().toString();
    }

    /**
     * Only identificador is compared; every tax figure, link and description is ignored. Two
     * instances with the same id are equal even if their amounts differ.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof also returns false for null, so equals(null) returns false without a separate
        // check.
        if ((other instanceof AnalisePrecoVendaProdModFiscal) == false) {
            return false;
        }
        AnalisePrecoVendaProdModFiscal castOther = (AnalisePrecoVendaProdModFiscal) other;
        // EqualsBuilder treats two nulls as equal. For example, two instances that have not yet
        // been persisted, both with a null identificador, compare equal here.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from the same single field as equals, so equal objects get equal hashes. The value
     * changes once the provider assigns the id, so an instance placed in a hash-based set before
     * persisting is stored under its old hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Limited to 500 characters at the column level. This class does not check the length itself.
     */
    @Column(name = "descricao", length = 500)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "valor_total", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Stored as a plain ratio/amount set by callers. Like the other Doubles it defaults to 0.0 and
     * is not null in the table.
     */
    @Column(name = "indice_alteracao_st", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Indice Alteracao ST")
    public Double getIndiceAlteracaoST() {
        return indiceAlteracaoST;
    }

    public void setIndiceAlteracaoST(Double indiceAlteracaoST) {
        this.indiceAlteracaoST = indiceAlteracaoST;
    }

    @Column(name = "desconto_padrao", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Desconto Padrao")
    public Double getDescontoPadrao() {
        return descontoPadrao;
    }

    public void setDescontoPadrao(Double descontoPadrao) {
        this.descontoPadrao = descontoPadrao;
    }

    /**
     * The ICMS ST value/percentage pair is declared next to the plain ICMS fields but mapped here.
     * Its columns are valor_icms_st and perc_icms_st.
     */
    @Column(name = "valor_icms_st", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor ICMS ST")
    public Double getValorICMSST() {
        return valorICMSST;
    }

    public void setValorICMSST(Double valorICMSST) {
        this.valorICMSST = valorICMSST;
    }

    @Column(name = "perc_icms_st", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual ICMS ST")
    public Double getPercICMSST() {
        return percICMSST;
    }

    public void setPercICMSST(Double percICMSST) {
        this.percICMSST = percICMSST;
    }

    /**
     * Another optional lookup, joined through id_categoria_st with its own named constraint.
     */
    @ManyToOne
    @JoinColumn(name = "id_categoria_st")
    @DinamycReportMethods(name = "Categoria ST")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_CAT_ST")
    public CategoriaSt getCategoriaSt() {
        return categoriaSt;
    }

    public void setCategoriaSt(CategoriaSt categoriaSt) {
        this.categoriaSt = categoriaSt;
    }

    /**
     * Defaults to 0 like ipiBCIcms. Both are Shorts with no nullable rule at the column level.
     */
    @Column(name = "ipi_tributado_quantidade")
    @DinamycReportMethods(name = "IPI Tributado Quantidade")
    public Short getIpiTributadoQuantidade() {
        return ipiTributadoQuantidade;
    }

    public void setIpiTributadoQuantidade(Short ipiTributadoQuantidade) {
        this.ipiTributadoQuantidade = ipiTributadoQuantidade;
    }

    /**
     * The many-to-one link back to the record that groups these rows. Persisting this entity does
     * not save that parent, since no cascade is declared.
     */
    @ManyToOne
    @JoinColumn(name = "id_analise_preco_venda_pr_uf")
    @DinamycReportMethods(name = "Analise Preco Venda Produto UF")
    @ForeignKey(name = "FK_ANA_PR_VEN_MOD_FIS_AN_P_VEN")
    public AnalisePrecoVendaProdutoUF getAnalisePrecoVendaProdUF() {
        return analisePrecoVendaProdUF;
    }

    public void setAnalisePrecoVendaProdUF(AnalisePrecoVendaProdutoUF analisePrecoVendaProdUF) {
        this.analisePrecoVendaProdUF = analisePrecoVendaProdUF;
    }

    /**
     * The company-level percentages and values from here down were zeroed in the constructor,
     * apart from percContSocialEmp. All six map to not-null columns.
     */
    @Column(name = "perc_simples_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Simples Empresa")
    public Double getPercSimplesEmp() {
        return percSimplesEmp;
    }

    public void setPercSimplesEmp(Double percSimplesEmp) {
        this.percSimplesEmp = percSimplesEmp;
    }

    /**
     * Initialized inline instead of in the constructor. The result is the same 0.0 before any
     * setter runs.
     */
    @Column(name = "perc_cont_social_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual Cont Social empresa")
    public Double getPercContSocialEmp() {
        return percContSocialEmp;
    }

    public void setPercContSocialEmp(Double percContSocialEmp) {
        this.percContSocialEmp = percContSocialEmp;
    }

    @Column(name = "perc_irpj_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Percentual IRPJ empresa")
    public Double getPercIRPJEmp() {
        return percIRPJEmp;
    }

    public void setPercIRPJEmp(Double percIRPJEmp) {
        this.percIRPJEmp = percIRPJEmp;
    }

    /**
     * Held independently of percSimplesEmp. This class does not derive the value from the
     * percentage.
     */
    @Column(name = "valor_simples_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Simples Empresa")
    public Double getValorSimplesEmp() {
        return valorSimplesEmp;
    }

    public void setValorSimplesEmp(Double valorSimplesEmp) {
        this.valorSimplesEmp = valorSimplesEmp;
    }

    @Column(name = "valor_irpj_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor IRPJ Empresa")
    public Double getValorIRPJEmp() {
        return valorIRPJEmp;
    }

    public void setValorIRPJEmp(Double valorIRPJEmp) {
        this.valorIRPJEmp = valorIRPJEmp;
    }

    /**
     * The last of the company-level amounts. Like the others it starts at 0.0 and must not be set
     * to null before a save, because its column is not null.
     */
    @Column(name = "valor_cont_social_emp", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Cont Social Empresa")
    public Double getValorContSocialEmp() {
        return valorContSocialEmp;
    }

    public void setValorContSocialEmp(Double valorContSocialEmp) {
        this.valorContSocialEmp = valorContSocialEmp;
    }
}
