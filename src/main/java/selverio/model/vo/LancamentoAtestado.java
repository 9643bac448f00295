/*
 * JPA entity for table lancamento_atestado. Each row ties a colaborador, a classificacao and an
 * empresa to the period between inicioAtestado and fimAtestado, plus doctor data, injury and
 * disease references, and a folha integration flag. Hibernate reaches every column through the
 * annotated getters and setters. It loads the many-to-one references lazily, except
 * arquivamentoDoc, and uses the dataAtualizacao timestamp for optimistic locking. The integration
 * items are owned and cascaded from this side, while the eSocial pre-events are only the inverse
 * view of a link stored on EsocPreEvento. Equality and hashing rest only on the generated
 * identificador.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lancamento_atestado")
@QueryClassFinder(name = "Lançamento Atestado")
@DinamycReportClass(name = "Lançamento Atestado")
public class LancamentoAtestado implements Serializable, InterfaceVOEsocial {

	/**
	 * Stays null until the entity is persisted, when the GEN_LANCAMENTO_ATESTADO sequence supplies
	 * it.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private ClassificacaoAtestado classificacao;
	private Colaborador colaborador;
	private Timestamp inicioAtestado;
	private Timestamp fimAtestado;
	private Pessoa responsavelEmissao;
	private Colaborador responsavelAbonar;
	/**
	 * String fields start as "" and Short and Double fields start at 0, so a new instance saved
	 * without them writes empty text or zero rather than NULL. The two Double columns declared
	 * nullable = false depend on this default.
	 */
	private String medico = "";
	private String registroConselho = "";
	private String observacoes = "";
	private String necessidadeAusencia = "";
	private Short referenciaAtestado = 0;
	private Double diasHorasAtestado = 0d;
	private String codigoUnidadeAtendimento = "";
	private Timestamp dataHoraAtendimento;
	private Short indicativoAfastamento = 0;
	private Double duracaoDiasTratamento = 0d;
	private Short indicativoInternacao = 0;
	private EsocNaturezaLesao naturezaLesao;
	private String descricaoComplementarLesao = "";
	private String diagnosticoProvavel = "";
	private EsocClassificacaoInteracionalDoencas classificacaoDoencas;
	private Short orgaoClasse = 0;
	private UnidadeFederativa estadoOrgaoClasse;
	private ArquivamentoDoc arquivamentoDoc;
	private Short integradoFolha = 0;
	private Date dataInicio;
	/**
	 * Both lists start empty, so code can add to a new instance without a null check. After a
	 * load, Hibernate puts its own collection in place through the setters.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private List<ItemIntegracaoAtestadoFolha> itensIntegracaoAtestado = new ArrayList<ItemIntegracaoAtestadoFolha>();

	@Id
	@Column(name = "ID_LANCAMENTO_ATESTADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO_ATESTADO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: on a loaded instance this can return an uninitialized proxy, and reading its fields
	 * after the session closes throws LazyInitializationException. The same holds for every other
	 * LAZY reference here.
	 */
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@ForeignKey(name = "FK_LANCAMENTO_ATESTADO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in dataCadastro is lost
	 * on save, unlike the Timestamp columns.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "data_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this value on each update and adds it to the WHERE clause. Saving a copy
	 * whose value is older than the row's fails with an optimistic-lock exception, so it should
	 * not be set by hand.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@JoinColumn(name = "id_classificacao_atestado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "classificacao.descricao", name = "Classificacao") })
	@DinamycReportMethods(name = "Classificação Atestado")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoAtestado.class)
	@ForeignKey(name = "FK_LANC_ATESTADO_CLASSF_AT")
	public ClassificacaoAtestado getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ClassificacaoAtestado classificacao) {
		this.classificacao = classificacao;
	}

	/**
	 * The finder field strings are property paths walked from this entity through colaborador and
	 * pessoa. Renaming any property on those paths means changing these strings too.
	 */
	@JoinColumn(name = "id_colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
			@QueryFieldFinder(field = "colaborador.dataAdmissao", name = "Data Admissao"),
			@QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Registro") })
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_LANCAMENTO_ATESTADO_CLASSF")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Timestamp keeps the time of day. Nothing in this class checks that fimAtestado comes after
	 * inicioAtestado.
	 */
	@Column(name = "inicio_atestado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "inicioAtestado", name = "Inicio Atestado") })
	@DinamycReportMethods(name = "Inicio Atestado")
	public Timestamp getInicioAtestado() {
		return inicioAtestado;
	}

	public void setInicioAtestado(Timestamp inicioAtestado) {
		this.inicioAtestado = inicioAtestado;
	}

	@Column(name = "fim_atestado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fimAtestado", name = "Fim Atestado") })
	@DinamycReportMethods(name = "Fim Atestado")
	public Timestamp getFimAtestado() {
		return fimAtestado;
	}

	public void setFimAtestado(Timestamp fimAtestado) {
		this.fimAtestado = fimAtestado;
	}

	/**
	 * The emission side points to any Pessoa, while responsavelAbonar below must be a Colaborador.
	 */
	@JoinColumn(name = "id_responsavel_emissao")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@DinamycReportMethods(name = "Orgão Emissor")
	@ForeignKey(name = "FK_LANC_ATESTADO_FIM_AT")
	public Pessoa getResponsavelEmissao() {
		return responsavelEmissao;
	}

	public void setResponsavelEmissao(Pessoa responsavelEmissao) {
		this.responsavelEmissao = responsavelEmissao;
	}

	@JoinColumn(name = "id_responsavel_abono")
	@DinamycReportMethods(name = "Responsavel Abono")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@ForeignKey(name = "FK_LANC_ATESTADO_RESP_AB")
	public Colaborador getResponsavelAbonar() {
		return responsavelAbonar;
	}

	public void setResponsavelAbonar(Colaborador responsavelAbonar) {
		this.responsavelAbonar = responsavelAbonar;
	}

	@Column(name = "Medico", length = 100)
	@DinamycReportMethods(name = "Medico")
	public String getMedico() {
		return medico;
	}

	public void setMedico(String medico) {
		this.medico = medico;
	}

	@Column(name = "registro_conselho", length = 50)
	@DinamycReportMethods(name = "Registro Conselho")
	public String getRegistroConselho() {
		return registroConselho;
	}

	public void setRegistroConselho(String registroConselho) {
		this.registroConselho = registroConselho;
	}

	@Column(name = "observacoes", length = 500)
	@DinamycReportMethods(name = "Observações")
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	@Column(name = "necessidade_ausencia", length = 300)
	@DinamycReportMethods(name = "Necessidade Ausencia")
	public String getNecessidadeAusencia() {
		return necessidadeAusencia;
	}

	public void setNecessidadeAusencia(String necessidadeAusencia) {
		this.necessidadeAusencia = necessidadeAusencia;
	}

	/**
	 * Compares only identificador. A null argument fails instanceof and returns false. Two unsaved
	 * instances, whose identifiers are both null, compare equal. An instance placed in a HashSet
	 * before persisting changes its hash once the id is assigned.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LancamentoAtestado))
			return false;
		LancamentoAtestado castOther = (LancamentoAtestado) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same single field as equals, so equal instances always give the same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns necessidadeAusencia, which is "" by default and null only if it was set to null, so
	 * any display that calls toString shows that text.
	 */
	@Override
	public String toString() {
		return necessidadeAusencia;
	}

	@Column(name = "referencia_atestado")
	@DinamycReportMethods(name = "Referencia Atestado")
	public Short getReferenciaAtestado() {
		return referenciaAtestado;
	}

	public void setReferenciaAtestado(Short referenciaAtestado) {
		this.referenciaAtestado = referenciaAtestado;
	}

	/**
	 * nullable = false, so setting null here makes the insert or update fail at flush. The 0d
	 * default avoids this for new instances.
	 */
	@Column(name = "dias_horas_atestado", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Dias/Horas Atestado")
	public Double getDiasHorasAtestado() {
		return diasHorasAtestado;
	}

	public void setDiasHorasAtestado(Double diasHorasAtestado) {
		this.diasHorasAtestado = diasHorasAtestado;
	}

	@Column(name = "codigo_unidade_atendimento", length = 100)
	@DinamycReportMethods(name = "Codigo Unidade Atendimento")
	public String getCodigoUnidadeAtendimento() {
		return codigoUnidadeAtendimento;
	}

	public void setCodigoUnidadeAtendimento(String codigoUnidadeAtendimento) {
		this.codigoUnidadeAtendimento = codigoUnidadeAtendimento;
	}

	@Column(name = "data_hora_atendimento")
	@DinamycReportMethods(name = "Data Hora Atendimento")
	public Timestamp getDataHoraAtendimento() {
		return dataHoraAtendimento;
	}

	public void setDataHoraAtendimento(Timestamp dataHoraAtendimento) {
		this.dataHoraAtendimento = dataHoraAtendimento;
	}

	@Column(name = "indicativo_internacao")
	@DinamycReportMethods(name = "Indicativo Internação")
	public Short getIndicativoInternacao() {
		return indicativoInternacao;
	}

	public void setIndicativoInternacao(Short indicativoInternacao) {
		this.indicativoInternacao = indicativoInternacao;
	}

	/**
	 * Same NOT NULL rule and 0d default as diasHorasAtestado.
	 */
	@Column(name = "duracao_dias_tratamento", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Duração Dias do Tratamento")
	public Double getDuracaoDiasTratamento() {
		return duracaoDiasTratamento;
	}

	public void setDuracaoDiasTratamento(Double duracaoDiasTratamento) {
		this.duracaoDiasTratamento = duracaoDiasTratamento;
	}

	@Column(name = "indicativo_afastamento")
	@DinamycReportMethods(name = "Indicativo Afastamento")
	public Short getIndicativoAfastamento() {
		return indicativoAfastamento;
	}

	public void setIndicativoAfastamento(Short indicativoAfastamento) {
		this.indicativoAfastamento = indicativoAfastamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocNaturezaLesao.class)
	@JoinColumn(name = "id_natureza_lesao")
	@DinamycReportMethods(name = "Natureza Lesão")
	@ForeignKey(name = "FK_LANC_ATESTADO_NAT_LES")
	public EsocNaturezaLesao getNaturezaLesao() {
		return naturezaLesao;
	}

	public void setNaturezaLesao(EsocNaturezaLesao naturezaLesao) {
		this.naturezaLesao = naturezaLesao;
	}

	@Column(name = "descricao_complementar_lesao", length = 100)
	@DinamycReportMethods(name = "Descrição Complementar Lesão")
	public String getDescricaoComplementarLesao() {
		return descricaoComplementarLesao;
	}

	public void setDescricaoComplementarLesao(
			String descricaoComplementarLesao) {
		this.descricaoComplementarLesao = descricaoComplementarLesao;
	}

	@Column(name = "diagnostico_provavel", length = 100)
	@DinamycReportMethods(name = "Diagnostico Provavel Atestado")
	public String getDiagnosticoProvavel() {
		return diagnosticoProvavel;
	}

	public void setDiagnosticoProvavel(String diagnosticoProvavel) {
		this.diagnosticoProvavel = diagnosticoProvavel;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocClassificacaoInteracionalDoencas.class)
	@JoinColumn(name = "id_classificacao_doenca")
	@DinamycReportMethods(name = "Classificação Internacional de Doenças")
	@ForeignKey(name = "FK_LANC_ATESTADO_CLASSF_DOEN")
	public EsocClassificacaoInteracionalDoencas getClassificacaoDoencas() {
		return classificacaoDoencas;
	}

	public void setClassificacaoDoencas(
			EsocClassificacaoInteracionalDoencas classificacaoDoencas) {
		this.classificacaoDoencas = classificacaoDoencas;
	}

	@Column(name = "orgao_classe")
	@DinamycReportMethods(name = "Orgão de Classe")
	public Short getOrgaoClasse() {
		return orgaoClasse;
	}

	public void setOrgaoClasse(Short orgaoClasse) {
		this.orgaoClasse = orgaoClasse;
	}

	/**
	 * Lazy reference, like empresa: it may be a proxy that needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "id_unidade_federativa_classe")
	@DinamycReportMethods(name = "Unidade Federativa Orgão de Classe")
	@ForeignKey(name = "FK_LANC_ATEST_UF_O_CLASSE")
	public UnidadeFederativa getEstadoOrgaoClasse() {
		return estadoOrgaoClasse;
	}

	public void setEstadoOrgaoClasse(UnidadeFederativa estadoOrgaoClasse) {
		this.estadoOrgaoClasse = estadoOrgaoClasse;
	}

	/**
	 * No fetch attribute, so the JPA default EAGER applies: loading a LancamentoAtestado also
	 * loads its ArquivamentoDoc, unlike the other references.
	 */
	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documento")
	@ForeignKey(name = "FK_LANC_ATESTADO_ARQ_DOC")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	@Column(name = "integrado_folha")
	@DinamycReportMethods(name = "Integrado para a Folha")
	public Short getIntegradoFolha() {
		return integradoFolha;
	}

	public void setIntegradoFolha(Short integradoFolha) {
		this.integradoFolha = integradoFolha;
	}

	/**
	 * The items own the link through their lancamento property, so each item's lancamento must
	 * point to this instance for the foreign key to be written. With ALL and DELETE_ORPHAN,
	 * saving, merging or deleting this entity carries over to the items, and an item removed from
	 * the list is deleted on flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "lancamento", cascade = {
			CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Integração Atestado Folha")
	public List<ItemIntegracaoAtestadoFolha> getItensIntegracaoAtestado() {
		return itensIntegracaoAtestado;
	}

	public void setItensIntegracaoAtestado(
			List<ItemIntegracaoAtestadoFolha> itensIntegracaoAtestado) {
		this.itensIntegracaoAtestado = itensIntegracaoAtestado;
	}

	/**
	 * Date only, like dataCadastro. It is also exposed as a finder criterion.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicio", name = "Data Inicio") })
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Inverse side with no cascade: adding to this list neither saves a pre-event nor sets its
	 * link. EsocPreEvento.lancamentoAtestado must be set and saved on its own.
	 */
	@OneToMany(mappedBy = "lancamentoAtestado", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

}
