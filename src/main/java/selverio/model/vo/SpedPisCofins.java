/*
 * Persists one SPED PIS COFINS record per company, period, bookkeeping type and previous receipt,
 * using JPA annotations placed on the getters, so the provider reads and writes every value
 * through these accessors rather than the fields. The row links to indicator lookups that load
 * eagerly, and to company, group, layout version and PlanoConta references that load lazily. Its
 * child record lists follow different cascade rules: some are owned and deleted with this record,
 * some are only saved or merged along with it, and some are only written from the child side.
 * Identity for equals and hashCode rests on the generated identifier alone.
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

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
/**
 * The unique constraint allows a company only one row per PERIODO, TIPO_ESCRITURACAO and
 * RECIBO_ANTERIOR combination. For example, an original (type 0) and a rectifying (type 1) record
 * for the same company and period can coexist, but two type-0 records with the same receipt value
 * cannot.
 */
@Entity
@Table(name = "SPED_PIS_COFINS", uniqueConstraints=@UniqueConstraint(name="UNQ1_SPED_PIS_COFINS",columnNames={"PERIODO","ID_EMPRESA","TIPO_ESCRITURACAO","RECIBO_ANTERIOR"}))
@QueryClassFinder (name = "SPED_PIS_COFINS")
@DinamycReportClass (name = "SPED PIS COFINS")
public class SpedPisCofins implements Serializable {
	
	// Backing fields only hold state; the mapping metadata sits on the getters, so a new
	// persistent property needs its annotations on its getter, not here.
	private Long identificador;
	private Date periodo;
	// Defaulted to 0 by the constructor; the search label treats 0 as Original and 1 as
	// Retificadora.
	private Short tipoEscrituracao;
	private String reciboAnterior;	
	private IndicadorSituacaoEspecial indicadorSituacaoEspecial;
	private IndicadorNaturezaPessoaJuridica indicadorNaturezaPessoaJuridica;
	private IndicadorIncidenciaTributaria indicadorIncidenciaTributaria;
	private IndicadorMetodoAprCredito indicadorMetodoAprCredito;
	private IndicadorTipoContribApurada indicadorTipoContribApurada;
	private Date dataCadastro;
	// Written by the persistence provider as the optimistic-lock version; see its getter.
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private SpedPisCofinsReceitaBrutaRateio spedPisCofinsReceitaBrutaRateio;
	private Date dataInicial;
	private Date dataFinal;
	// Child lists start empty rather than null, so callers can add to them on a new instance.
	// After a load, the provider replaces them through the setters with its own lazy collections.
	private List<EstoqueAberturaSpedPisCofins> registrosF150 = new ArrayList<EstoqueAberturaSpedPisCofins>();
	private List<DeducoesDiversasSpedPisCofins> registrosF700 = new ArrayList<DeducoesDiversasSpedPisCofins>();
	private List<BaixaTituloSpedPis> registrosF600Pis = new ArrayList<BaixaTituloSpedPis>();
	private List<BaixaTituloSpedCofins> registrosF600Cofins = new ArrayList<BaixaTituloSpedCofins>();
	private GrupoEmpresa grupoEmpresa;
	private VersaoLayoutSpedPisConfins versaoPisCofins;
	private IndicadorRegimeCumulativo indicadorRegimeCumulativo;
	// The constructor starts this at 0, so a new row writes 0 to gerar_bloco_p unless a caller
	// sets another value.
	private Short gerarBlocoP;
	private List<AjusteContribuicaoPrevidenciaPisCofins> registrosP210 = new ArrayList<AjusteContribuicaoPrevidenciaPisCofins>();
	private Short incidenciaTribContrPrev;
	private CodigoReceitaContribuicaoPrevidenciaria codigoReceitaContribuicaoPrevidenciaria;
	private Short tipoPesqNotaServicoEnt;
	private Short tipoPesqNotaServicoSai;
	private Short gerarBlocoM;

	// Sets six Short columns to 0 so that new rows carry explicit values. gerarBlocoM400M800 and
	// utilizarCodAuxProduto are not set here and stay null, while
	// incluirNotaEntradaPisCofinsZeroBlocoC100 gets its 0 from a field initializer. A load from
	// the database runs this constructor first and then the setters overwrite the mapped values,
	// so these defaults only matter for instances built in code.
	public SpedPisCofins(){
		this.tipoEscrituracao = 0;
		this.gerarBlocoP = 0;
		this.gerarBlocoM = 0;
		this.incidenciaTribContrPrev = 0;
		this.tipoPesqNotaServicoEnt = 0;
		this.tipoPesqNotaServicoSai = 0;
	}
	
	// The id comes from the GEN_SPED_PIS_COFINS sequence on persist; until then it is null, which
	// affects equals and hashCode below. This property is also exposed to the query finder under
	// the label Identificador.
	@Id
	@Column(name = "ID_SPED_PIS_COFINS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_PIS_COFINS")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. SPED PIS COFINS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE stores only the calendar date, so any time of day on the Date passed in is
	// lost on save and does not come back on load.
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO",nullable = false)
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	// Mandatory column and part of the unique key, which is why the constructor gives it a default
	// of 0.
	@Column(name = "TIPO_ESCRITURACAO", nullable= false)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name="Tipo Escrituração: 0-Original 1-Retificadora", field="tipoEscrituracao")})
	@DinamycReportMethods(name = "Tipo Escrituracao")
	public Short getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public void setTipoEscrituracao(Short tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	// RECIBO_ANTERIOR is capped at 41 characters and is the fourth column of the unique key, so
	// two rows for the same company, period and type must differ here.
	@Column(name = "RECIBO_ANTERIOR", length = 41)
	@DinamycReportMethods(name = "Recibo Anterior")
	public String getReciboAnterior() {
		return reciboAnterior;
	}

	public void setReciboAnterior(String reciboAnterior) {
		this.reciboAnterior = reciboAnterior;
	}

	// Indicator associations load eagerly, so loading this row also loads each referenced
	// indicator. This one has no nullable=false and may be left null, while natureza, incidencia
	// and tipo contribuicao may not.
	@ManyToOne(targetEntity = IndicadorSituacaoEspecial.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDICADOR_SITUACAO_ESPECIAL")
	@DinamycReportMethods(name = "Indicador Situacao Especial")
	@ForeignKey(name="FK_SPED_PIS_COFINS_INDIC")
	public IndicadorSituacaoEspecial getIndicadorSituacaoEspecial() {
		return indicadorSituacaoEspecial;
	}

	public void setIndicadorSituacaoEspecial(IndicadorSituacaoEspecial indicadorSituacaoEspecial) {
		this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
	}

	// nullable = false makes this reference mandatory; saving a row without it fails at the
	// provider or the database.
	@ManyToOne(targetEntity = IndicadorNaturezaPessoaJuridica.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDICADOR_NATUR_PESS_JURID", nullable = false)
	@DinamycReportMethods(name = "Indicador Natureza Pessoa Juridica")
	@ForeignKey(name="FK_SPED_PIS_COFINS_PESS")
	public IndicadorNaturezaPessoaJuridica getIndicadorNaturezaPessoaJuridica() {
		return indicadorNaturezaPessoaJuridica;
	}

	public void setIndicadorNaturezaPessoaJuridica(IndicadorNaturezaPessoaJuridica indicadorNaturezaPessoaJuridica) {
		this.indicadorNaturezaPessoaJuridica = indicadorNaturezaPessoaJuridica;
	}

	@ManyToOne(targetEntity = IndicadorIncidenciaTributaria.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDICADOR_INCIDENCIA_TRIBUT", nullable = false)
	@DinamycReportMethods(name = "Indicador Incidencia Tributaria")
	@ForeignKey(name="FK_SPED_PIS_COFINS_INCID")
	public IndicadorIncidenciaTributaria getIndicadorIncidenciaTributaria() {
		return indicadorIncidenciaTributaria;
	}

	public void setIndicadorIncidenciaTributaria(IndicadorIncidenciaTributaria indicadorIncidenciaTributaria) {
		this.indicadorIncidenciaTributaria = indicadorIncidenciaTributaria;
	}

	// Optional, like the situacao especial indicator; eager and without cascade.
	@ManyToOne(targetEntity = IndicadorMetodoAprCredito.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDICADOR_METODO_APROP_CRED")
	@DinamycReportMethods(name = "Indicador Metodo Apr. Credito")
	@ForeignKey(name="FK_SPED_PIS_COFINS_METO")
	public IndicadorMetodoAprCredito getIndicadorMetodoAprCredito() {
		return indicadorMetodoAprCredito;
	}

	public void setIndicadorMetodoAprCredito(IndicadorMetodoAprCredito indicadorMetodoAprCredito) {
		this.indicadorMetodoAprCredito = indicadorMetodoAprCredito;
	}

	@ManyToOne(targetEntity = IndicadorTipoContribApurada.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDIC_TIPO_CONTRIB_APURADA", nullable = false)
	@DinamycReportMethods(name = "Indicador Tipo Contrib. Apurada")
	@ForeignKey(name="FK_SPED_PIS_COFINS_CONTR")
	public IndicadorTipoContribApurada getIndicadorTipoContribApurada() {
		return indicadorTipoContribApurada;
	}

	public void setIndicadorTipoContribApurada(IndicadorTipoContribApurada indicadorTipoContribApurada) {
		this.indicadorTipoContribApurada = indicadorTipoContribApurada;
	}

	// Mandatory date-only registration column; this class does not fill it, so a caller must set
	// it before the first save.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version turns this timestamp into the optimistic-lock marker. The provider sets it on
	// insert, refreshes it on each update and adds it to the update's WHERE clause, so saving a
	// copy that was read before another transaction committed fails instead of overwriting that
	// transaction's changes.
	@Version
	@Column(name = "DATA_ATUALIZACAO",nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Company loads lazily; reading its properties after the session closes can fail with a lazy
	// initialization error. The column is mandatory and is part of the unique key.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_SPED_PIS_COFINS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// Identity is the database id alone, read through getIdentificador() rather than the field so
	// that a Hibernate proxy subclass, whose own fields are not populated, still compares by the
	// real id. Two instances whose ids are both still null compare equal, because EqualsBuilder
	// treats two nulls as equal.
	@Override
	public boolean equals(Object other){
	    // instanceof also returns false for null and accepts proxy subclasses of this entity.
	    if (!(other instanceof SpedPisCofins))
	    	return false;
	    SpedPisCofins castOther = (SpedPisCofins) other;
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// The hash uses only the id, matching equals. Its value changes when persist assigns the id,
	// so add instances to hash-based collections only after they have been saved.
	@Override
	public int hashCode(){
	    return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// The SpedPisCofinsReceitaBrutaRateio row is owned outright. Cascade ALL saves, merges and
	// deletes it along with this record, and DELETE_ORPHAN deletes the old row when the setter
	// replaces it or sets null. The foreign key sits in this table's id_sped_pis_cofins_rec_br_rat
	// column, and the row loads eagerly with the parent.
	@OneToOne(cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "id_sped_pis_cofins_rec_br_rat")
	@DinamycReportMethods(name = "Receita Bruta Rateio SPED PIS COFINS")
	@ForeignKey(name="FK_SPED_PIS_COFINS_REC_BR")
	public SpedPisCofinsReceitaBrutaRateio getSpedPisCofinsReceitaBrutaRateio() {
		return spedPisCofinsReceitaBrutaRateio;
	}

	public void setSpedPisCofinsReceitaBrutaRateio(SpedPisCofinsReceitaBrutaRateio spedPisCofinsReceitaBrutaRateio) {
		this.spedPisCofinsReceitaBrutaRateio = spedPisCofinsReceitaBrutaRateio;
	}
	
	// dataInicial and dataFinal are mandatory date-only columns exposed to the query finder. This
	// class does not check that dataInicial falls on or before dataFinal, nor how either relates
	// to periodo.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL", nullable = false)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Data Inicial", field = "dataInicial")})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL", nullable = false)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Data Final", field = "dataFinal")})
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}	
	
	// The F150, F700 and P210 lists are owned by this record. The child's spedPisCofins property
	// holds the foreign key (mappedBy), cascade ALL carries saves and deletes down to the
	// children, and DELETE_ORPHAN deletes any child removed from the list. Because the child owns
	// the key, each added child needs its spedPisCofins set to this instance, or the link is not
	// written. The list loads lazily with a separate SELECT on first access.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Registros F150")
	public List<EstoqueAberturaSpedPisCofins> getRegistrosF150() {
		return registrosF150;
	}

	// With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded. On a managed entity,
	// clear and refill the list returned by the getter instead of passing a new list here, because
	// Hibernate rejects a dereferenced orphan-tracked collection at flush.
	public void setRegistrosF150(List<EstoqueAberturaSpedPisCofins> registrosF150) {
		this.registrosF150 = registrosF150;
	}
	
	// Same ownership, back-reference and orphan rules as registrosF150.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Registros F700")
	public List<DeducoesDiversasSpedPisCofins> getRegistrosF700() {
		return registrosF700;
	}

	public void setRegistrosF700(List<DeducoesDiversasSpedPisCofins> registrosF700) {
		this.registrosF700 = registrosF700;
	}
	
	// Optional lazy link to a company group with no cascade, so only a group that is already
	// persistent can be attached.
	@ManyToOne(targetEntity = GrupoEmpresa.class, fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name="FK_SPED_PIS_COFINS_GR_EMP")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	// Optional lazy layout version reference; like the other many-to-one links it has no cascade,
	// so the version must already be persisted.
	@ManyToOne(targetEntity = VersaoLayoutSpedPisConfins.class, fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_VERSAO_SPED_PIS_COFINS")
	@DinamycReportMethods(name = "Versao Sped Pis/Cofins")
	@ForeignKey(name="FK_SPED_PIS_COFINS_VERSAO")
	public VersaoLayoutSpedPisConfins getVersaoPisCofins() {
		return versaoPisCofins;
	}

	public void setVersaoPisCofins(VersaoLayoutSpedPisConfins versaoPisCofins) {
		this.versaoPisCofins = versaoPisCofins;
	}
	
	// Eager, optional indicator with the same rules as indicadorSituacaoEspecial.
	@ManyToOne(targetEntity = IndicadorRegimeCumulativo.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_INDICADOR_REGIME_CUMULATIVO")
	@DinamycReportMethods(name = "Indicador Regime Cumulativo")
	@ForeignKey(name="FK_SPED_PIS_COFINS_REG_AC")
	public IndicadorRegimeCumulativo getIndicadorRegimeCumulativo() {
		return indicadorRegimeCumulativo;
	}

	public void setIndicadorRegimeCumulativo(IndicadorRegimeCumulativo indicadorRegimeCumulativo) {
		this.indicadorRegimeCumulativo = indicadorRegimeCumulativo;
	}

	// The column is nullable despite the constructor default of 0; a NULL loaded from the
	// database, or a null set by a caller, stays null.
	@Column(name = "gerar_bloco_p")
	@DinamycReportMethods(name = "Gerar Bloco P")
	public Short getGerarBlocoP() {
		return gerarBlocoP;
	}

	public void setGerarBlocoP(Short gerarBlocoP) {
		this.gerarBlocoP = gerarBlocoP;
	}
	
	// Owned children like registrosF150: orphan removal applies, and each adjustment needs its
	// back-reference set.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Registros P210 - Ajustes")
	public List<AjusteContribuicaoPrevidenciaPisCofins> getRegistrosP210() {
		return registrosP210;
	}

	public void setRegistrosP210(List<AjusteContribuicaoPrevidenciaPisCofins> registrosP210) {
		this.registrosP210 = registrosP210;
	}

	// Unlike its neighbours, this property carries no @DinamycReportMethods label; the constructor
	// defaults it to 0.
	@Column(name = "incidencia_trib_contr_prev")
	public Short getIncidenciaTribContrPrev() {
		return incidenciaTribContrPrev;
	}

	public void setIncidenciaTribContrPrev(Short incidenciaTribContrPrev) {
		this.incidenciaTribContrPrev = incidenciaTribContrPrev;
	}

	// Optional eager reference without cascade.
	@ManyToOne(targetEntity = CodigoReceitaContribuicaoPrevidenciaria.class, fetch = FetchType.EAGER)
	@JoinColumn (name = "ID_CODIGO_RECEITA_CONTR_PREV")
	@DinamycReportMethods(name = "Codigo Receita Contribuicao Previdenciaria")
	@ForeignKey(name = "FK_SPED_PIS_COFINS_COD_RECEITA")
	public CodigoReceitaContribuicaoPrevidenciaria getCodigoReceitaContribuicaoPrevidenciaria() {
		return codigoReceitaContribuicaoPrevidenciaria;
	}

	public void setCodigoReceitaContribuicaoPrevidenciaria(CodigoReceitaContribuicaoPrevidenciaria codigoReceitaContribuicaoPrevidenciaria) {
		this.codigoReceitaContribuicaoPrevidenciaria = codigoReceitaContribuicaoPrevidenciaria;
	}
	
	// F600 PIS records cascade only persist, merge, save-update and refresh. Saving this record
	// also saves new children, but deleting it does not delete them. Removing a child from the
	// list neither deletes it nor clears its foreign key, because the child's spedPisCofins
	// property owns the link.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Registros F600")
	public List<BaixaTituloSpedPis> getRegistrosF600Pis() {
		return registrosF600Pis;
	}

	public void setRegistrosF600Pis(List<BaixaTituloSpedPis> registrosF600Pis) {
		this.registrosF600Pis = registrosF600Pis;
	}
	
	// Same cascade rules as registrosF600Pis; both lists share the report label Registros F600.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Registros F600")
	public List<BaixaTituloSpedCofins> getRegistrosF600Cofins() {
		return registrosF600Cofins;
	}

	public void setRegistrosF600Cofins(List<BaixaTituloSpedCofins> registrosF600Cofins) {
		this.registrosF600Cofins = registrosF600Cofins;
	}

	@Column(name = "tipo_pesq_nota_serv_ent")
	@DinamycReportMethods(name = "Tipo Pesquisa Nota Servico Entrada")
	public Short getTipoPesqNotaServicoEnt() {
		return tipoPesqNotaServicoEnt;
	}

	public void setTipoPesqNotaServicoEnt(Short tipoPesqNotaServicoEnt) {
		this.tipoPesqNotaServicoEnt = tipoPesqNotaServicoEnt;
	}
	
	@Column(name = "tipo_pesq_nota_serv_sai")
	@DinamycReportMethods(name = "Tipo Pesquisa Nota Servico Saida")
	public Short getTipoPesqNotaServicoSai() {
		return tipoPesqNotaServicoSai;
	}

	public void setTipoPesqNotaServicoSai(Short tipoPesqNotaServicoSai) {
		this.tipoPesqNotaServicoSai = tipoPesqNotaServicoSai;
	}

	@Column(name = "gerar_bloco_m")
	@DinamycReportMethods(name = "Gerar Bloco M")
	public Short getGerarBlocoM() {
		return gerarBlocoM;
	}

	public void setGerarBlocoM(Short gerarBlocoM) {
		this.gerarBlocoM = gerarBlocoM;
	}

	// Getter-mapped like the fields above; this one has no default and starts null.
	private Short gerarBlocoM400M800;
	private List<IncidenciaPisCofins> incidenciaPisCofinsExcluidas = new ArrayList<IncidenciaPisCofins>();
	private List<SpedPisCofinsIncMonofasico> incidenciasMonofasico = new ArrayList<SpedPisCofinsIncMonofasico>();
	// Only this flag gets its 0 default from a field initializer instead of the constructor; the
	// effect on new instances is the same.
	private Short incluirNotaEntradaPisCofinsZeroBlocoC100 = 0;
	private String motivoEscrituracaoSemDados;
	private PlanoConta planoConta;
	private List<SpedPisCofinsSCP> registros0035 = new ArrayList<SpedPisCofinsSCP>();
	private List<SpedPisCofinsControleCreditoPis> registros1100 = new ArrayList<SpedPisCofinsControleCreditoPis>();
	private List<SpedPisCofinsControleCreditoCofins> registros1500 = new ArrayList<SpedPisCofinsControleCreditoCofins>();
	private List<ReceitaRegimeCaixaSpedPisCofins> registrosF525 = new ArrayList<ReceitaRegimeCaixaSpedPisCofins>();
	private Short utilizarCodAuxProduto;

	// Nullable switch with no default, so new instances leave GERAR_BLOCO_M400_M800 null until a
	// caller sets it.
	@Column(name = "GERAR_BLOCO_M400_M800")
	@DinamycReportMethods(name = "Gerar Bloco M400 M800")
	public Short getGerarBlocoM400M800() {
		return gerarBlocoM400M800;
	}

	public void setGerarBlocoM400M800(Short gerarBlocoM400M800) {
		this.gerarBlocoM400M800 = gerarBlocoM400M800;
	}

	// Many-to-many through SPED_PC_INC_PIS_COFINS_EXCL, with this side owning the join table.
	// There is no cascade, so list changes only insert or delete link rows, and each
	// IncidenciaPisCofins added must already be persistent. Removing an entry drops its link, not
	// the incidence row.
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SPED_PC_INC_PIS_COFINS_EXCL", joinColumns = {@JoinColumn(name = "ID_SPED_PIS_COFINS")}, inverseJoinColumns = {@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")})
	@ForeignKey(name = "FK_SPED_PC_INC_PIS_COF_EXCL_1", inverseName = "FK_SPED_PC_INC_PIS_COF_EXCL_2")
	@DinamycReportMethods(name = "Incidencia Pis Cofins Excluidas")
	public List<IncidenciaPisCofins> getIncidenciaPisCofinsExcluidas() {
		return incidenciaPisCofinsExcluidas;
	}

	public void setIncidenciaPisCofinsExcluidas(List<IncidenciaPisCofins> incidenciaPisCofinsExcluidas) {
		this.incidenciaPisCofinsExcluidas = incidenciaPisCofinsExcluidas;
	}

	// Unidirectional one-to-many kept in the join table SPED_PIS_COFINS_INCIDEN_MONOFA, so the
	// child table needs no column pointing to this record. There is no cascade, so children must
	// be saved on their own before they are linked, and removing one deletes only its link row.
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SPED_PIS_COFINS_INCIDEN_MONOFA", joinColumns = {@JoinColumn(name = "ID_SPED_PIS_COFINS")}, inverseJoinColumns = {@JoinColumn(name = "ID_SPED_PIS_COFINS_INC_MONOFASI")})
	@ForeignKey(name = "FK_SPED_PIS_COF_INCID_MONOFA_1", inverseName = "FK_SPED_PIS_COF_INCID_MONOFA_2")
	@DinamycReportMethods(name = "Incidencias Monofasico")
	public List<SpedPisCofinsIncMonofasico> getIncidenciasMonofasico() {
		return incidenciasMonofasico;
	}

	public void setIncidenciasMonofasico(List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
		this.incidenciasMonofasico = incidenciasMonofasico;
	}

	// Defaults to 0 through the field initializer; the column itself is nullable.
	@Column(name = "INCLUIR_NF_ENT_PC_ZERO_C100")
	@DinamycReportMethods(name = "Incluir Nota Entrada Pis Cofins Zero Bloco C100")
	public Short getIncluirNotaEntradaPisCofinsZeroBlocoC100() {
		return incluirNotaEntradaPisCofinsZeroBlocoC100;
	}

	public void setIncluirNotaEntradaPisCofinsZeroBlocoC100(Short incluirNotaEntradaPisCofinsZeroBlocoC100) {
		this.incluirNotaEntradaPisCofinsZeroBlocoC100 = incluirNotaEntradaPisCofinsZeroBlocoC100;
	}

	// Optional free text; the column is declared with length 100, so longer text does not fit.
	@Column(name = "MOTIVO_ESCRITURACAO_SEM_DADOS", length = 100)
	@DinamycReportMethods(name = "Motivo Escrituracao Sem Dados")
	public String getMotivoEscrituracaoSemDados() {
		return motivoEscrituracaoSemDados;
	}

	public void setMotivoEscrituracaoSemDados(String motivoEscrituracaoSemDados) {
		this.motivoEscrituracaoSemDados = motivoEscrituracaoSemDados;
	}

	// Optional lazy PlanoConta reference without cascade, so the account must already be
	// persistent.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_SPED_PIS_COFINS_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	// The 0035, 1100 and 1500 lists are mappedBy with no cascade. Their children must be saved on
	// their own with spedPisCofins set, and adding to or removing from these lists changes nothing
	// in the database.
	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros0035")
	public List<SpedPisCofinsSCP> getRegistros0035() {
		return registros0035;
	}

	public void setRegistros0035(List<SpedPisCofinsSCP> registros0035) {
		this.registros0035 = registros0035;
	}

	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros1100")
	public List<SpedPisCofinsControleCreditoPis> getRegistros1100() {
		return registros1100;
	}

	public void setRegistros1100(List<SpedPisCofinsControleCreditoPis> registros1100) {
		this.registros1100 = registros1100;
	}

	@OneToMany(mappedBy = "spedPisCofins", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Registros1500")
	public List<SpedPisCofinsControleCreditoCofins> getRegistros1500() {
		return registros1500;
	}

	public void setRegistros1500(List<SpedPisCofinsControleCreditoCofins> registros1500) {
		this.registros1500 = registros1500;
	}

	// Same join-table pattern as incidenciasMonofasico, here through
	// SPED_PIS_COFINS_REGISTROS_F525; the F525 rows are not cascaded.
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SPED_PIS_COFINS_REGISTROS_F525", joinColumns = {@JoinColumn(name = "ID_SPED_PIS_COFINS")}, inverseJoinColumns = {@JoinColumn(name = "ID_RECEI_REG_CAIXA_SPED_PIS_COF")})
	@ForeignKey(name = "FK_SPED_PIS_COFINS_REGIS_F525_1", inverseName = "FK_SPED_PIS_COFINS_REGIS_F525_2")
	@DinamycReportMethods(name = "Registros F525")
	public List<ReceitaRegimeCaixaSpedPisCofins> getRegistrosF525() {
		return registrosF525;
	}

	public void setRegistrosF525(List<ReceitaRegimeCaixaSpedPisCofins> registrosF525) {
		this.registrosF525 = registrosF525;
	}

	// Nullable switch with no default, so new instances leave UTILIZAR_COD_AUX_PRODUTO null until
	// a caller sets it.
	@Column(name = "UTILIZAR_COD_AUX_PRODUTO")
	@DinamycReportMethods(name = "Utilizar Cod Aux Produto")
	public Short getUtilizarCodAuxProduto() {
		return utilizarCodAuxProduto;
	}

	public void setUtilizarCodAuxProduto(Short utilizarCodAuxProduto) {
		this.utilizarCodAuxProduto = utilizarCodAuxProduto;
	}
}
