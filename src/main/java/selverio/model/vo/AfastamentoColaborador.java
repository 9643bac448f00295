/*
 * JPA entity for one collaborator's leave of absence: its start, return and stability dates, the
 * pay amounts used for it, links to the CAGED, SEFIP, RAIS and eSocial codes, and its child
 * average rows. Hibernate reads and writes it through the annotated getters and setters, and the
 * finder and report annotations expose chosen properties as labelled search fields and report
 * columns. Equality and hashing depend only on the generated identifier, which is null until the
 * first save. The average rows are saved and deleted with the parent; the eSocial pre-events are
 * only read through their own link back to this record.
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
@Table(name = "AFASTAMENTO_COLABORADOR")
@QueryClassFinder(name = "Afastamento Colaborador")
@DinamycReportClass(name = "Afastamento Colaborador")
public class AfastamentoColaborador implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Date dataAfastamento;
	private Date dataRetorno;
	private AfastamentoCaged afastamentoCaged;
	/**
	 * The leave and the return each have their own SEFIP movement, held in two separate
	 * foreign-key columns that point to the same table.
	 */
	private MovimentoSefip afastamentoSefip;
	private EsocMotivoAfastamento esocMotivoAfastamento;
	private MovimentoSefip retornoSefip;
	private Colaborador colaborador;	
	private Date dataCadastro;
	/**
	 * Filled by Hibernate as the optimistic-lock version; see the getter.
	 */
	private Timestamp dataAtualizacao;
	private AfastamentoRais afastamentoRais;
	private Date dataEstabilidade;
	private Short recolherFgts;
	private Double baseCalculoPagamento;
	private Double salarioNominal;
	private Double valorMedias;
	private Date dataInicio;
	/**
	 * Both lists start empty, so a new instance never returns null from their getters unless a
	 * setter later passes null.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private List<MediaAfastamentoColaborador> mediaAfastamento = new ArrayList<MediaAfastamentoColaborador>();
	
	
	/**
	 * The four numeric fields start at zero because three of their columns are declared non-null,
	 * so a record saved without setting them still inserts.
	 */
	public AfastamentoColaborador() {
		super();
		this.salarioNominal = 0.0;
		this.baseCalculoPagamento = 0.0;
		this.recolherFgts = 0;
		this.valorMedias = 0.0;
	}

	@Id
	@Column(name = "ID_AFASTAMENTO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AFASTAMENTO_COLABORADOR")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador Afastamento Colaborador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returns Object's default class-name-and-hash form, not any field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Eager: the CAGED row is loaded together with every leave, unlike the lazy collaborator and
	 * eSocial reason.
	 */
	@ManyToOne(targetEntity = AfastamentoCaged.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_AFASTAMENTO_CAGED")
	@DinamycReportMethods(name = "Afastamento Caged")
	@ForeignKey(name = "FK_AFAST_COLAB_AFAST_CAGED")
	public AfastamentoCaged getAfastamentoCaged() {
		return afastamentoCaged;
	}

	public void setAfastamentoCaged(AfastamentoCaged afastamentoCaged) {
		this.afastamentoCaged = afastamentoCaged;
	}
	
	@ManyToOne(targetEntity = MovimentoSefip.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_MOV_AFASTAMENTO_SEFIP")
	@DinamycReportMethods(name = "Afastamento Sefip")
	@ForeignKey(name = "FK_AFAST_COLAB_AFAST_SEFIP")	
	public MovimentoSefip getAfastamentoSefip() {
		return afastamentoSefip;
	}

	public void setAfastamentoSefip(MovimentoSefip afastamentoSefip) {
		this.afastamentoSefip = afastamentoSefip;
	}

	/**
	 * Lazy: reading this outside an open Hibernate session can fail with a
	 * LazyInitializationException.
	 */
	@ManyToOne(targetEntity = EsocMotivoAfastamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESOC_MOTIVO_AFASTAMENTO")
	@DinamycReportMethods(name = "Motivo Afastamento eSocial")
	@ForeignKey(name = "FK_AFAST_COLAB_ESOC_MOT_AFAST")
	public EsocMotivoAfastamento getEsocMotivoAfastamento() {
		return esocMotivoAfastamento;
	}

	public void setEsocMotivoAfastamento(EsocMotivoAfastamento esocMotivoAfastamento) {
		this.esocMotivoAfastamento = esocMotivoAfastamento;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_AFASTAMENTO")				
	@DinamycReportMethods(name = "Data Afastamento")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataAfastamento", name = "Data de Afastamento"))
	public Date getDataAfastamento() {
		return dataAfastamento;
	}

	public void setDataAfastamento(Date dataAfastamento) {
		this.dataAfastamento = dataAfastamento;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_RETORNO")
	@DinamycReportMethods(name = "Data Retorno")
	public Date getDataRetorno() {
		return dataRetorno;
	}

	public void setDataRetorno(Date dataRetorno) {
		this.dataRetorno = dataRetorno;
	}
	
	@ManyToOne(targetEntity = MovimentoSefip.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_MOV_RETORNO_SEFIP")
	@DinamycReportMethods(name = "Movimento Retorno Sefip")
	@ForeignKey(name = "FK_AFAST_COLAB_RET_SEFIP")		
	public MovimentoSefip getRetornoSefip() {
		return retornoSefip;
	}

	public void setRetornoSefip(MovimentoSefip retornoSefip) {
		this.retornoSefip = retornoSefip;
	}

	/**
	 * Compares identifiers only, and EqualsBuilder counts two nulls as equal, so two unsaved
	 * leaves compare equal whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AfastamentoColaborador)) {
			return false;
		}
		AfastamentoColaborador castOther = (AfastamentoColaborador) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, so the hash of a new instance changes once saving assigns
	 * an id; an entity put in a HashSet before saving may not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The foreign key is non-null, so a collaborator must be set before insert; the finder paths
	 * let searches filter by the collaborator's name, registration number and admission date.
	 */
	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR", nullable = false)
	@DinamycReportMethods(name = "Colaborador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Matricula"),
			@QueryFieldFinder(field = "colaborador.dataAdmissao", name = "Data de Admissão")})					
	@ForeignKey(name = "FK_AFAST_COLAB_COLABORADOR")	
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Required column with no default in the constructor, so callers must set it before saving.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = AfastamentoRais.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_AFASTAMENTO_RAIS")
	@DinamycReportMethods(name = "Afastamento Rais")
	@ForeignKey(name = "FK_AFAST_COLAB_AFAST_RAIS")	
	public AfastamentoRais getAfastamentoRais() {
		return afastamentoRais;
	}

	public void setAfastamentoRais(AfastamentoRais afastamentoRais) {
		this.afastamentoRais = afastamentoRais;
	}

	@Column(name = "data_estabilidade")
	@DinamycReportMethods(name = "Data Estabilidade")
	@Temporal(TemporalType.DATE)
	public Date getDataEstabilidade() {
		return dataEstabilidade;
	}

	public void setDataEstabilidade(Date dataEstabilidade) {
		this.dataEstabilidade = dataEstabilidade;
	}	

	/**
	 * Kept as a Short flag that the constructor sets to 0.
	 */
	@Column(name = "recolher_fgts")
	@DinamycReportMethods(name = "Recolher FGTS")
	public Short getRecolherFgts() {
		return recolherFgts;
	}

	public void setRecolherFgts(Short recolherFgts) {
		this.recolherFgts = recolherFgts;
	}

	/**
	 * Non-null column; the constructor's 0.0 default keeps inserts valid when no value is given.
	 */
	@Column(name = "base_calculo_pagamento", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Base de Calculo Pagamento")	
	public Double getBaseCalculoPagamento() {
		return baseCalculoPagamento;
	}

	public void setBaseCalculoPagamento(Double baseCalculoPagamento) {
		this.baseCalculoPagamento = baseCalculoPagamento;
	}
	
	/**
	 * The child rows own the foreign key through their afastamentoColaborador property, which must
	 * point here for the link to persist. Saves, merges and deletes cascade, and a row removed
	 * from this list is deleted as an orphan. Change the loaded list in place rather than
	 * replacing it, because Hibernate tracks orphans through the collection it loaded.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "afastamentoColaborador", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Medias Lançamento")
	public List<MediaAfastamentoColaborador> getMediaAfastamento() {
		return mediaAfastamento;
	}

	public void setMediaAfastamento(List<MediaAfastamentoColaborador> mediaAfastamento) {
		this.mediaAfastamento = mediaAfastamento;
	}

	

	@Column(name="salario_norminal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Salario Nominal")
	public Double getSalarioNominal() {
		return salarioNominal;
	}

	public void setSalarioNominal(Double salarioNominal) {
		this.salarioNominal = salarioNominal;
	}

	@Column(name="valor_medias", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor das Medias")
	public Double getValorMedias() {
		return valorMedias;
	}

	public void setValorMedias(Double valorMedias) {
		this.valorMedias = valorMedias;
	}

	
	
	
	
	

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
	 * No cascade is set, so these rows are neither saved nor deleted with the leave and must be
	 * persisted on their own, each pointing back here.
	 */
	@OneToMany(mappedBy = "afastamentoColaborador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

}
