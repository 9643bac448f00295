/*
 * Maps one fiscal model, a row of table MODELO_FISCAL, as a JPA/Hibernate entity: a CFOP code, a
 * unique description, many Short-coded options, minimum values, and links to IPI, PIS/COFINS and
 * ICMS sub-models, observations, companies, states, NCMs and child configuration rows. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes each property
 * through its getter and setter, including the properties whose fields are declared further down
 * the class. The constructor and field initializers set most options to 0, ativo to 1, every
 * minimum value to 0.0 and every collection to an empty list. The identifier, dates, codes and
 * single references stay null until a caller or the provider fills them. Equality and hashing rest
 * only on the generated identifier, and the version timestamp guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint covers DESCRICAO alone, so no two models may share a description, even
 * when they belong to different companies.
 */
@Entity
@Table(name = "MODELO_FISCAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_MODELO_FISCAL", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Modelo Fiscal")
@DinamycReportClass(name = "Modelo Fiscal")
public class ModeloFiscal implements Serializable {

    // Null until the provider assigns a value from sequence GEN_MODELO_Fiscal on persist. equals,
    // hashCode and toString all read it through the getter.
    private Long identificador;
    private NaturezaOperacao naturezaOperacaoDev;
    private String cfopDevolucao;
    private Short compoeFluxoVenda;
    private Short suframa;
    private String cfop;
    private Short tipoInscricaoFederal;
    private Short tipoInscricaoEstadual;
    // These three lists hold the same entity type, ObsFaturamento, but each is stored in its own
    // join table, so one observation can be linked under one list without appearing in the others.
    private List<ObsFaturamento> observacoes;
    private List<ObsFaturamento> observacoesIntFisco;
    private List<ObsFaturamento> observacoesDevolucao;
    private Short ativo;
    private Date dataCadastro;
    // Not set by the constructor. The provider fills it on insert and refreshes it on each update,
    // because the getter carries @Version.
    private Timestamp dataAtualizacao;
    // The single owning company, held in ID_EMPRESA. It is separate from the empresas list further
    // down, which uses its own join table.
    private Empresa empresa;
    private Short opcaoContabilizacao;
    private List<UnidadeFederativa> unidadeFederativas;
    private Short movimentacaoFisica;
    private Short gerarFinanceiro;
    private String descricao;
    private Short issRetido;
    private Short tipoFunrural;
    private Short tipoOutros;
    private Short tipoContSoc;
    private Short tipoIRRF;
    private String reinfNaturezaRendimento;
    private Short tipoSestSenat;
    private Short tipoINSS;
    private Short tipoLei10833;
    // Inverse side of a one-to-one whose foreign key lives on ModeloFiscalProduto, so assigning it
    // here alone writes no link.
    private ModeloFiscalProduto modeloFiscalProduto;
    private Short tipoCfop;
    private Short integrarPatrimonio;
    private Short tipoCalculoCide;
    private Short tipoCalculoImpImportacao;
    private ModeloFiscalIpi modeloFiscalIpi;
    private ModeloFiscalPisCofins modeloFiscalPisCofins;
    private ModeloFiscalIcms modeloFiscalIcms;
    private Short imprimirPrevImpInfProd;
    private List<Empresa> empresas;
    private List<Ncm> ncms;
    // CSLL, IR and ISS start at 0 here, while INSS and Outros are set to 0 in the constructor, so
    // all five minimums begin at 0.0 either way.
    private Double valorMinimoCSLL = 0d;
    private Double valorMinimoIR = 0d;
    private Double valorMinimoInss;
    private Double valorMinimoOutros;
    private Double valorMinimoISS = 0d;
    private List<CategoriaPessoaModFiscal> categoriaPessoa;
    private List<NaturezaOperacaoModFiscal> naturezaOperacao;
    private Short criarAjustesDocumentoFiscal;
    private List<ConfigAjusteIcmsDocFiscalModFiscal> configuracaoAjusteIcmsDocFiscal;

    // Field initializers, including those declared below the accessors, run right after super()
    // and before this body, so every default is in place before the body's assignments.
    public ModeloFiscal() {
	super();
	// The cast makes the literal a double, which autoboxes to Double 0.0. A plain int 0 would not
	// box to Double.
	this.valorMinimoInss = (double) 0;
	this.valorMinimoOutros = (double) 0;
	// Starting with empty lists lets callers add children to a new instance without null checks.
	// Hibernate replaces them with its own collections when it loads or saves the entity.
	this.categoriaPessoa = new ArrayList<CategoriaPessoaModFiscal>();
	this.naturezaOperacao = new ArrayList<NaturezaOperacaoModFiscal>();
	this.configuracaoAjusteIcmsDocFiscal = new ArrayList<ConfigAjusteIcmsDocFiscalModFiscal>();
	this.compoeFluxoVenda = 0;
	this.suframa = 0;
	this.tipoInscricaoFederal = 0;
	this.tipoInscricaoEstadual = 0;
	this.observacoes = new ArrayList<ObsFaturamento>();
	this.observacoesIntFisco = new ArrayList<ObsFaturamento>();
	this.observacoesDevolucao = new ArrayList<ObsFaturamento>();
	// ativo is the only Short option that starts at 1. The remaining options set here start at 0.
	this.ativo = 1;
	this.opcaoContabilizacao = 0;
	this.unidadeFederativas = new ArrayList<UnidadeFederativa>();
	this.movimentacaoFisica = 0;
	this.gerarFinanceiro = 0;
	this.issRetido = 0;
	this.tipoFunrural = 0;
	this.tipoOutros = 0;
	this.tipoContSoc = 0;
	this.tipoIRRF = 0;
	this.tipoSestSenat = 0;
	this.tipoINSS = 0;
	this.tipoLei10833 = 0;
	this.tipoCfop = 0;
	this.integrarPatrimonio = 0;
	this.tipoCalculoCide = 0;
	this.tipoCalculoImpImportacao = 0;
	this.imprimirPrevImpInfProd = 0;
	this.empresas = new ArrayList<Empresa>();
	this.ncms = new ArrayList<Ncm>();
	// tipoRat, tipoSenar, tipoTaxaAnimal and utilizaCodigoFCI get no default anywhere, so they
	// start null, unlike the options set here.
	this.criarAjustesDocumentoFiscal = 0;
    }

    // Placing @Id on this getter makes the entity use property access. That is why the fields
    // themselves carry no annotations and why every mapped value must have a getter/setter pair.
    @Id
    @Column(name = "ID_MODELO_FISCAL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_Fiscal")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Modelo Fiscal")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    // Mapped as not null with length 3, and given no default by the constructor, so callers must
    // set a code of at most three characters before the entity is saved.
    @Column(name = "CFOP", nullable = false, length = 3)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cfop", name = "CFOP", length = 3) })
    @DinamycReportMethods(name = "CFOP")
    public String getCfop() {
	return cfop;
    }

    public void setCfop(String cfop) {
	this.cfop = cfop;
    }

    @Column(name = "TIPO_INSCRICAO_FEDERAL", nullable = false)
    @DinamycReportMethods(name = "Inscricao Federal")
    public Short getTipoInscricaoFederal() {
	return tipoInscricaoFederal;
    }

    public void setTipoInscricaoFederal(Short tipoInscricaoFederal) {
	this.tipoInscricaoFederal = tipoInscricaoFederal;
    }

    @Column(name = "TIPO_INSCRICAO_ESTADUAL", nullable = false)
    @DinamycReportMethods(name = "Inscricao Estadual")
    public Short getTipoInscricaoEstadual() {
	return tipoInscricaoEstadual;
    }

    public void setTipoInscricaoEstadual(Short tipoincricaoEstadual) {
	this.tipoInscricaoEstadual = tipoincricaoEstadual;
    }

    // A unidirectional link through join table OBS_MODELO_FATURAMENTO with no cascade. Only the
    // join rows are written, so each ObsFaturamento must already be persistent. With LAZY plus
    // SELECT fetching, the list is loaded by a separate query on first access, which needs an open
    // session.
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "OBS_MODELO_FATURAMENTO", joinColumns = { @JoinColumn(name = "ID_MODELO_FATURAMENTO") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Observacoes")
    @ForeignKey(name = "FK_OBS_MODELO_FAT_MOD_FISCAL", inverseName = "FK_OBS_MODELO_FATU_OBS_FAT")
    public List<ObsFaturamento> getObservacoes() {
	return observacoes;
    }

    public void setObservacoes(List<ObsFaturamento> observacoes) {
	this.observacoes = observacoes;
    }

    @Column(name = "ATIVO", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
	return ativo;
    }

    public void setAtivo(Short ativo) {
	this.ativo = ativo;
    }

    // TemporalType.DATE stores only the calendar date, so any time of day in the Date is dropped
    // on save. The column is not null and the constructor leaves it null, so a caller must set it
    // before saving.
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // Optimistic lock: on update the provider compares the stored timestamp with this value and
    // writes a new one. An update carrying an older timestamp fails instead of overwriting a
    // concurrent change.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    // Join column ID_EMPRESA is not null, so every model needs a company before it is saved.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MODELO_FISCAL_10")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @Column(name = "OPCAO_CONTABILIZACAO", nullable = false)
    @DinamycReportMethods(name = "Opcao Contabilizacao")
    public Short getOpcaoContabilizacao() {
	return opcaoContabilizacao;
    }

    public void setOpcaoContabilizacao(Short opcaoContabilizacao) {
	this.opcaoContabilizacao = opcaoContabilizacao;
    }

    // Many-to-many through UF_MODELO_FATURAMENTO with no cascade. The states must already exist,
    // and only join rows are inserted or removed when the list changes.
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "UF_MODELO_FATURAMENTO", joinColumns = { @JoinColumn(name = "ID_MODELO_FATURAMENTO") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF_MODELOU_FATURAMENTO") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "UF")
    @ForeignKey(name = "FK_UF_MODELO_FAT_MOD_FAT", inverseName = "FK_UF_MODELO_FAT_UF")
    public List<UnidadeFederativa> getUnidadeFederativas() {
	return unidadeFederativas;
    }

    public void setUnidadeFederativas(List<UnidadeFederativa> Uf) {
	this.unidadeFederativas = Uf;
    }

    @Column(name = "MOVIMENTACAO_FISICA", nullable = false)
    @DinamycReportMethods(name = "Movimentacao Fisica")
    public Short getMovimentacaoFisica() {
	return movimentacaoFisica;
    }

    public void setMovimentacaoFisica(Short movimentacaoFisica) {
	this.movimentacaoFisica = movimentacaoFisica;
    }

    @Override
    public String toString() {
	// Builds "id - descricao - cfop", for example id 12, "Venda" and "102" give "12 - Venda -
	// 102". Before an id is assigned the prefix is dropped, giving "Venda - 102". A null
	// description prints as "null".
	return (this.getIdentificador() != null ? this.getIdentificador() + " - " : "") + descricao + " - " + this.getCfop();
    }

    // The instanceof test admits subclasses, so a Hibernate proxy of this entity can equal a
    // loaded instance.
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ModeloFiscal)) {
	    return false;
	}
	ModeloFiscal castOther = (ModeloFiscal) other;
	// Only the identifier is compared, and it is read through the getter so a lazy proxy supplies
	// its own id. EqualsBuilder treats two nulls as equal, so any two instances that have not been
	// saved yet compare equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// With HashCodeBuilder's defaults, 17 and 37, a null identifier gives 17 * 37 = 629. The hash
	// changes once the sequence value is assigned, so an instance kept in a hash-based collection
	// across its first save ends up in the wrong bucket.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "GERAR_FINANCEIRO", nullable = false)
    @DinamycReportMethods(name = "Gerar Financeiro")
    public Short getGerarFinanceiro() {
	return gerarFinanceiro;
    }

    public void setGerarFinanceiro(Short gerarFinanceiro) {
	this.gerarFinanceiro = gerarFinanceiro;
    }

    // Not null, at most 100 characters, and unique in the table, which matches the class-level
    // constraint.
    @Column(name = "DESCRICAO", nullable = false, unique = true, length = 100)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Column(name = "ISS_RETIDO")
    @DinamycReportMethods(name = "ISS Retido")
    public Short getIssRetido() {
	return issRetido;
    }

    public void setIssRetido(Short issRetido) {
	this.issRetido = issRetido;
    }

    // Optional return operation nature in id_natureza_operacao_dev, loaded lazily on first access.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_natureza_operacao_dev")
    @DinamycReportMethods(name = "Natureza Operacao Devolucao")
    @ForeignKey(name = "FK_MODELO_FISCAL_25")
    public NaturezaOperacao getNaturezaOperacaoDev() {
	return naturezaOperacaoDev;
    }

    public void setNaturezaOperacaoDev(NaturezaOperacao naturezaOperacaoDev) {
	this.naturezaOperacaoDev = naturezaOperacaoDev;
    }

    // Nullable, unlike the main CFOP, with the same three-character limit.
    @Column(name = "cfop_devolucao", length = 3)
    @DinamycReportMethods(name = "CFOP Devolucao")
    public String getCfopDevolucao() {
	return cfopDevolucao;
    }

    public void setCfopDevolucao(String cfopDevolucao) {
	this.cfopDevolucao = cfopDevolucao;
    }

    // The unique constraint on the pair (observation, model) keeps the same observation from being
    // linked twice to one model in this table. As with the other observation lists, nothing
    // cascades.
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "OBS_MODELO_fiscal_dev", joinColumns = { @JoinColumn(name = "ID_MODELO_fiscal") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") }, uniqueConstraints = { @UniqueConstraint(name = "UNQ1_OBS_MODELO_FATURAMENTO", columnNames = {
	    "ID_OBS_FATURAMENTO", "ID_MODELO_FISCAL" }) })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Observacoes Devolucao")
    @ForeignKey(name = "FK_OBS_MOD_f_dev_mod_fisc", inverseName = "FK_OBS_MOD_f_dev_obs_fat")
    public List<ObsFaturamento> getObservacoesDevolucao() {
	return observacoesDevolucao;
    }

    public void setObservacoesDevolucao(List<ObsFaturamento> observacoesDevolucao) {
	this.observacoesDevolucao = observacoesDevolucao;
    }

    @DinamycReportMethods(name = "SUFRAMA")
    @Column(name = "SUFRAMA")
    public Short getSuframa() {
	return suframa;
    }

    public void setSuframa(Short suframa) {
	this.suframa = suframa;
    }

    @Column(name = "compoe_fluxo_venda")
    @DinamycReportMethods(name = "Compoe Fluxo Venda")
    public Short getCompoeFluxoVenda() {
	return compoeFluxoVenda;
    }

    public void setCompoeFluxoVenda(Short compoeFluxoVenda) {
	this.compoeFluxoVenda = compoeFluxoVenda;
    }

    @Column(name = "tipo_funrural")
    @DinamycReportMethods(name = "Tipo Funrural")
    public Short getTipoFunrural() {
	return tipoFunrural;
    }

    public void setTipoFunrural(Short tipoFunrural) {
	this.tipoFunrural = tipoFunrural;
    }

    @Column(name = "tipo_outros")
    @DinamycReportMethods(name = "Tipo Outros")
    public Short getTipoOutros() {
	return tipoOutros;
    }

    public void setTipoOutros(Short tipoOutros) {
	this.tipoOutros = tipoOutros;
    }

    @Column(name = "tipo_cont_soc")
    @DinamycReportMethods(name = "Tipo Contribuicao Social")
    public Short getTipoContSoc() {
	return tipoContSoc;
    }

    public void setTipoContSoc(Short tipoContSoc) {
	this.tipoContSoc = tipoContSoc;
    }

    @Column(name = "tipo_irrf")
    @DinamycReportMethods(name = "Tipo IRRF")
    public Short getTipoIRRF() {
	return tipoIRRF;
    }

    public void setTipoIRRF(Short tipoIRRF) {
	this.tipoIRRF = tipoIRRF;
    }

    /**
     * Code of the nature of the income (EFD-Reinf table 01) of the services of this model: the notes
     * without IRRF of a model with a nature still enter the Reinf 4020 event.
     */
    @Column(name = "reinf_natureza_rendimento", length = 5)
    @DinamycReportMethods(name = "Natureza Rendimento Reinf")
    public String getReinfNaturezaRendimento() {
	return reinfNaturezaRendimento;
    }

    public void setReinfNaturezaRendimento(String reinfNaturezaRendimento) {
	this.reinfNaturezaRendimento = reinfNaturezaRendimento;
    }

    @Column(name = "tipo_sest_senat")
    @DinamycReportMethods(name = "Tipo SEST SENAT")
    public Short getTipoSestSenat() {
	return tipoSestSenat;
    }

    public void setTipoSestSenat(Short tipoSestSenat) {
	this.tipoSestSenat = tipoSestSenat;
    }

    @Column(name = "tipo_inss")
    @DinamycReportMethods(name = "Tipo INSS")
    public Short getTipoINSS() {
	return tipoINSS;
    }

    public void setTipoINSS(Short tipoINSS) {
	this.tipoINSS = tipoINSS;
    }

    @Column(name = "tipo_lei10833")
    @DinamycReportMethods(name = "Tipo Lei 10833")
    public Short getTipoLei10833() {
	return tipoLei10833;
    }

    public void setTipoLei10833(Short tipoLei10833) {
	this.tipoLei10833 = tipoLei10833;
    }

    // Third ObsFaturamento link, stored in OBS_MOD_fiscal_int_fisco. It has the same no-cascade,
    // lazy-select behaviour as the other observation lists.
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "OBS_MOD_fiscal_int_fisco", joinColumns = { @JoinColumn(name = "ID_MODELO_fiscal") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Observacoes Int. Fisco")
    @ForeignKey(name = "fk_OBS_MOD_f_int_fisco_mod_f", inverseName = "FK_OBS_MOD_f_int_fisco_obs_f")
    public List<ObsFaturamento> getObservacoesIntFisco() {
	return observacoesIntFisco;
    }

    public void setObservacoesIntFisco(List<ObsFaturamento> observacoesIntFisco) {
	this.observacoesIntFisco = observacoesIntFisco;
    }

    // Cascade ALL with DELETE_ORPHAN saves and deletes the product sub-model together with this
    // model. Replacing it with another instance deletes the old one. Because of mappedBy, the
    // product's modeloFiscal must point back here for the link to be stored.
    @OneToOne(mappedBy = "modeloFiscal", fetch = FetchType.LAZY, targetEntity = ModeloFiscalProduto.class)
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Modelo Fiscal Produto")
    public ModeloFiscalProduto getModeloFiscalProduto() {
	return modeloFiscalProduto;
    }

    public void setModeloFiscalProduto(ModeloFiscalProduto modeloFiscalProduto) {
	this.modeloFiscalProduto = modeloFiscalProduto;
    }

    @Column(name = "tipo_cfop")
    @DinamycReportMethods(name = "Tipo CFOP")
    public Short getTipoCfop() {
	return tipoCfop;
    }

    public void setTipoCfop(Short tipoCfop) {
	this.tipoCfop = tipoCfop;
    }

    @Column(name = "INTEGRAR_PATRIMONIO")
    @DinamycReportMethods(name = "Integrar Patrimonio")
    public Short getIntegrarPatrimonio() {
	return integrarPatrimonio;
    }

    public void setIntegrarPatrimonio(Short integrarPatrimonio) {
	this.integrarPatrimonio = integrarPatrimonio;
    }

    @Column(name = "tipo_calculo_cide")
    @DinamycReportMethods(name = "Tipo Calculo CIDE")
    public Short getTipoCalculoCide() {
	return tipoCalculoCide;
    }

    public void setTipoCalculoCide(Short tipoCalculoCide) {
	this.tipoCalculoCide = tipoCalculoCide;
    }

    // Saving or merging this model also saves or merges the referenced IPI sub-model, but deleting
    // the model does not delete it. The finder paths reach through the sub-model to its incidence
    // code and description.
    @ManyToOne(targetEntity = ModeloFiscalIpi.class, fetch = FetchType.LAZY)
    @Cascade({ CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "ID_MODELO_FISCAL_IPI")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloFiscalIpi.incidenciaIpi.codigo", name = "Cod. Inc. IPI"), @QueryFieldFinder(field = "modeloFiscalIpi.incidenciaIpi.descricao", name = "Desc. Inc. IPI") })
    @DinamycReportMethods(name = "IPI")
    @ForeignKey(name = "FK_MODELO_FISCAL_MOD_IPI")
    public ModeloFiscalIpi getModeloFiscalIpi() {
	return modeloFiscalIpi;
    }

    public void setModeloFiscalIpi(ModeloFiscalIpi modeloFiscalIpi) {
	this.modeloFiscalIpi = modeloFiscalIpi;
    }

    // Same cascade rules as the IPI link: saved and merged together with this model, but not
    // removed with it.
    @ManyToOne(targetEntity = ModeloFiscalPisCofins.class, fetch = FetchType.LAZY)
    @Cascade({ CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "ID_MODELO_FISCAL_PIS_COFINS")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "modeloFiscalPisCofins.incidenciaPisCofins.codigo", name = "Cod. Inc. PIS/COFINS"),
	    @QueryFieldFinder(field = "modeloFiscalPisCofins.incidenciaPisCofins.descricao", name = "Desc. Inc. PIS/COFINS") })
    @DinamycReportMethods(name = "Pis/Cofins")
    @ForeignKey(name = "FK_MODELO_FISCAL_MOD_PIS_COFINS")
    public ModeloFiscalPisCofins getModeloFiscalPisCofins() {
	return modeloFiscalPisCofins;
    }

    public void setModeloFiscalPisCofins(ModeloFiscalPisCofins modeloFiscalPisCofins) {
	this.modeloFiscalPisCofins = modeloFiscalPisCofins;
    }

    // Same cascade rules as the other tax sub-models. ID_MODELO_FISCAL_ICMS is nullable, so a
    // model may exist without an ICMS sub-model.
    @ManyToOne(targetEntity = ModeloFiscalIcms.class, fetch = FetchType.LAZY)
    @Cascade({ CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "ID_MODELO_FISCAL_ICMS")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloFiscalIcms.incidenciaIcms.codigo", name = "Cod. Inc. ICMS"), @QueryFieldFinder(field = "modeloFiscalIcms.incidenciaIcms.descricao", name = "Desc. Inc. ICMS") })
    @DinamycReportMethods(name = "ICMS")
    @ForeignKey(name = "FK_MODELO_FISCAL_MOD_ICMS")
    public ModeloFiscalIcms getModeloFiscalIcms() {
	return modeloFiscalIcms;
    }

    public void setModeloFiscalIcms(ModeloFiscalIcms modeloFiscalIcms) {
	this.modeloFiscalIcms = modeloFiscalIcms;
    }

    @Column(name = "imprimir_prev_imp_inf_prod")
    public Short getImprimirPrevImpInfProd() {
	return imprimirPrevImpInfProd;
    }

    public void setImprimirPrevImpInfProd(Short imprimirPrevImpInfProd) {
	this.imprimirPrevImpInfProd = imprimirPrevImpInfProd;
    }

    // A list of companies kept in join table MODELO_FISCAL_EMPRESA, separate from the single
    // not-null empresa. Without a cascade, the companies must already be persistent.
    @OneToMany(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinTable(name = "MODELO_FISCAL_EMPRESA", joinColumns = { @JoinColumn(name = "ID_MODELO_FISCAL") }, inverseJoinColumns = { @JoinColumn(name = "ID_EMPRESA") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Empresas")
    @ForeignKey(name = "FK_MOD_FISC_EMP_mod_fiscal", inverseName = "FK_MOD_FISC_EMP_empresa")
    public List<Empresa> getEmpresas() {
	return empresas;
    }

    public void setEmpresas(List<Empresa> empresas) {
	this.empresas = empresas;
    }

    @Column(name = "tipo_calcul_imp_import")
    @DinamycReportMethods(name = "Tipo Calculo Imp Importacao")
    public Short getTipoCalculoImpImportacao() {
	return tipoCalculoImpImportacao;
    }

    public void setTipoCalculoImpImportacao(Short tipoCalculoImpImportacao) {
	this.tipoCalculoImpImportacao = tipoCalculoImpImportacao;
    }

    // Many-to-many through MODELO_FISCAL_NCM. Only join rows are written, so each Ncm must already
    // be saved.
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "MODELO_FISCAL_NCM", joinColumns = { @JoinColumn(name = "ID_MODELO_FISCAL") }, inverseJoinColumns = { @JoinColumn(name = "ID_NCM") })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "NCMs")
    @ForeignKey(name = "FK_MOD_FISC_NCM_mod_fiscal", inverseName = "FK_MOD_FISC_NCM_ncm")
    public List<Ncm> getNcms() {
	return ncms;
    }

    public void setNcms(List<Ncm> ncms) {
	this.ncms = ncms;
    }

    // Unlike the IR, ISS and Outros minimums, this column is nullable, so a null CSLL minimum can
    // be saved.
    @Column(name = "valor_minimo_csll", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Minimo CSLL")
    public Double getValorMinimoCSLL() {
	return valorMinimoCSLL;
    }

    public void setValorMinimoCSLL(Double valorMinimoCSLL) {
	this.valorMinimoCSLL = valorMinimoCSLL;
    }

    // Not null in the mapping. The field initializer supplies 0.0, but passing null to the setter
    // leaves a value that cannot be saved.
    @Column(name = "valor_minimo_ir", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Minimo IR")
    public Double getValorMinimoIR() {
	return valorMinimoIR;
    }

    public void setValorMinimoIR(Double valorMinimoIR) {
	this.valorMinimoIR = valorMinimoIR;
    }

    // Nullable column. The 0.0 default comes from the constructor, not from a field initializer.
    @Column(name = "valor_minimo_inss", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Minimo Inss")
    public Double getValorMinimoInss() {
	return valorMinimoInss;
    }

    public void setValorMinimoInss(Double valorMinimoInss) {
	this.valorMinimoInss = valorMinimoInss;
    }

    // Not null in the mapping, and its 0.0 default comes from the constructor.
    @Column(name = "valor_minimo_outros", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Minimo Outros")
    public Double getValorMinimoOutros() {
	return valorMinimoOutros;
    }

    public void setValorMinimoOutros(Double valorMinimoOutros) {
	this.valorMinimoOutros = valorMinimoOutros;
    }

    @Column(name = "valor_minimo_iss", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor minimo ISS")
    public Double getValorMinimoISS() {
	return valorMinimoISS;
    }

    public void setValorMinimoISS(Double valorMinimoISS) {
	this.valorMinimoISS = valorMinimoISS;
    }

    // Child rows own the foreign key (mappedBy), so each CategoriaPessoaModFiscal must point its
    // modeloFiscal here. ALL with DELETE_ORPHAN saves children with the parent and deletes any
    // child removed from the list. On a loaded entity, Hibernate expects this same list to be
    // changed in place rather than swapped through the setter.
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Tabela Categoria Pessoa")
    public List<CategoriaPessoaModFiscal> getCategoriaPessoa() {
	return categoriaPessoa;
    }

    public void setCategoriaPessoa(List<CategoriaPessoaModFiscal> categoriaPessoa) {
	this.categoriaPessoa = categoriaPessoa;
    }

    // Same owner-side, cascade and orphan-removal rules as categoriaPessoa. Removing an entry from
    // the list deletes that NaturezaOperacaoModFiscal row when the model is flushed.
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Natureza Operacao")
    public List<NaturezaOperacaoModFiscal> getNaturezaOperacao() {
	return naturezaOperacao;
    }

    public void setNaturezaOperacao(List<NaturezaOperacaoModFiscal> naturezaOperacao) {
	this.naturezaOperacao = naturezaOperacao;
    }

    @Column(name = "criar_ajuste_doc_fiscal")
    @DinamycReportMethods(name = "Criar ajustes documento fiscal")
    public Short getCriarAjustesDocumentoFiscal() {
	return criarAjustesDocumentoFiscal;
    }

    public void setCriarAjustesDocumentoFiscal(Short criarAjustesDocumentoFiscal) {
	this.criarAjustesDocumentoFiscal = criarAjustesDocumentoFiscal;
    }

    // Same cascade ALL plus orphan removal. Each configuration row must reference this model
    // through its modeloFiscal property to be linked.
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Configuracao Ajuste Icms Doc Fiscal")
    public List<ConfigAjusteIcmsDocFiscalModFiscal> getConfiguracaoAjusteIcmsDocFiscal() {
	return configuracaoAjusteIcmsDocFiscal;
    }

    public void setConfiguracaoAjusteIcmsDocFiscal(List<ConfigAjusteIcmsDocFiscalModFiscal> configuracaoAjusteIcmsDocFiscal) {
	this.configuracaoAjusteIcmsDocFiscal = configuracaoAjusteIcmsDocFiscal;
    }

	// Declared after the methods, but initialized before the constructor body runs. descartarDapi
	// starts at 0 and both lists start empty.
	private Short descartarDapi = 0;
	private List<ModeloFiscalObsContrib> observacoesContrib = new ArrayList<ModeloFiscalObsContrib>();
	private List<ModeloFiscalObsFisco> observacoesFisco = new ArrayList<ModeloFiscalObsFisco>();
	// These three options have no initializer and are not set in the constructor, so they stay
	// null until set.
	private Short tipoRat;
	private Short tipoSenar;
	private Short tipoTaxaAnimal;

	@Column(name = "DESCARTAR_DAPI")
	@DinamycReportMethods(name = "Descartar Dapi")
	public Short getDescartarDapi() {
		return descartarDapi;
	}

	public void setDescartarDapi(Short descartarDapi) {
		this.descartarDapi = descartarDapi;
	}

	// Read-only inverse view: there is no cascade, so ModeloFiscalObsContrib rows are saved and
	// deleted on their own, and adding to this list writes nothing.
	@OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Observacoes Contrib")
	public List<ModeloFiscalObsContrib> getObservacoesContrib() {
		return observacoesContrib;
	}

	public void setObservacoesContrib(List<ModeloFiscalObsContrib> observacoesContrib) {
		this.observacoesContrib = observacoesContrib;
	}

	// Like observacoesContrib: there is no cascade and the foreign key is on ModeloFiscalObsFisco,
	// so changes to this list alone are not persisted.
	@OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Observacoes Fisco")
	public List<ModeloFiscalObsFisco> getObservacoesFisco() {
		return observacoesFisco;
	}

	public void setObservacoesFisco(List<ModeloFiscalObsFisco> observacoesFisco) {
		this.observacoesFisco = observacoesFisco;
	}

	@Column(name = "TIPO_RAT")
	@DinamycReportMethods(name = "Tipo Rat")
	public Short getTipoRat() {
		return tipoRat;
	}

	public void setTipoRat(Short tipoRat) {
		this.tipoRat = tipoRat;
	}

	@Column(name = "TIPO_SENAR")
	@DinamycReportMethods(name = "Tipo Senar")
	public Short getTipoSenar() {
		return tipoSenar;
	}

	public void setTipoSenar(Short tipoSenar) {
		this.tipoSenar = tipoSenar;
	}

	@Column(name = "TIPO_TAXA_ANIMAL")
	@DinamycReportMethods(name = "Tipo Taxa Animal")
	public Short getTipoTaxaAnimal() {
		return tipoTaxaAnimal;
	}

	public void setTipoTaxaAnimal(Short tipoTaxaAnimal) {
		this.tipoTaxaAnimal = tipoTaxaAnimal;
	}

	// Optional CNAE reference in ID_CNAE, loaded lazily, with no cascade, so the CNAE must already
	// exist when it is assigned.
	private CNAE cnae;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_MODELO_FISCAL_CNAE")
	@DinamycReportMethods(name = "Cnae")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	// compoeAquisicaoRural defaults to 0 through its initializer, while utilizaCodigoFCI starts
	// null.
	private Short compoeAquisicaoRural = 0;
	private Short utilizaCodigoFCI;

	@Column(name = "COMPOE_AQUISICAO_RURAL")
	@DinamycReportMethods(name = "Compoe Aquisicao Rural")
	public Short getCompoeAquisicaoRural() {
		return compoeAquisicaoRural;
	}

	public void setCompoeAquisicaoRural(Short compoeAquisicaoRural) {
		this.compoeAquisicaoRural = compoeAquisicaoRural;
	}

	// Mapped to UTILIZA_CODIGO_FCI only. Unlike most neighbours it carries no report annotation,
	// and its value is null until set.
	@Column(name = "UTILIZA_CODIGO_FCI")
	public Short getUtilizaCodigoFCI() {
		return utilizaCodigoFCI;
	}

	public void setUtilizaCodigoFCI(Short utilizaCodigoFCI) {
		this.utilizaCodigoFCI = utilizaCodigoFCI;
	}
}
