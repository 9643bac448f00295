/*
 * Persists one generation record to the GERACAO_ORDEM_SERVICO_PLANO table through JPA and
 * Hibernate annotations placed on the getters, so Hibernate reads and writes every column through
 * these accessors. A record needs an Empresa, may also reference a SetorExecutante, a
 * LocalizacaoAtivo and a date range, and has three child lists whose entities hold the link back
 * to it. Identity rests on the sequence-generated identificador alone, and the version timestamp
 * guards against concurrent updates.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="GERACAO_ORDEM_SERVICO_PLANO")
@QueryClassFinder(name="Geracao Ordem Servico Plano Manutencao")
@DinamycReportClass(name="Geracao Ordem Servico Plano Manutencao")
public class GeracaoOrdemServicoPlanoManutencao implements Serializable{
	
	/**
	 * Stays null until persisting draws it from the GEN_GERACAO_ORDEM_SERVICO_PLANO sequence;
	 * equals and hashCode depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private Short geradoAutomaticamente;
	private SetorExecutante setorExecutante;
	private LocalizacaoAtivo localizacaoAtivo;
	/**
	 * Each list starts empty so children can be added before the first save; the child side owns
	 * the foreign key (mappedBy), so each added child must also point back to this record or the
	 * link is not stored.
	 */
	private List<PlanoManutencaoAtivoAtivo> planoManutencaoAtivoAtivo = new ArrayList<PlanoManutencaoAtivoAtivo>();
	private List<OrdemServicoAlteracaoDataProgramacao> ordemServicoAlteracaoDataProgramacao = new ArrayList<OrdemServicoAlteracaoDataProgramacao>();
	private List<CronogramaOrdemServico> cronogramaOrdemServico = new ArrayList<CronogramaOrdemServico>();
	
	/**
	 * Starts the flag at 0, which the query label reads as no, so a record is stored as not
	 * automatic unless a caller sets 1; when loading, Hibernate uses this constructor and then
	 * overwrites the value from the column.
	 */
	public GeracaoOrdemServicoPlanoManutencao(){
		this.geradoAutomaticamente = 0;
	}

	@Id
	@Column(name = "ID_GERACAO_ORDEM_SERVICO_PLANO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_ORDEM_SERVICO_PLANO")
	@QueryFieldsFinder(fields ={@QueryFieldFinder(field = "identificador", name="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp on insert and replaces it on each update; an update whose
	 * stored timestamp no longer matches fails as stale instead of overwriting another change.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Required and lazy: set the company before saving, and expect only a proxy until it is read
	 * inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_ORDEM_SERVICO_PLAN_3")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Both range ends are nullable and mapped as DATE, so any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL", nullable = true)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL", nullable = true)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Column(name="GERADO_AUTOMATICAMENTE", nullable = true)
	@QueryFieldsFinder(fields ={@QueryFieldFinder(field = "geradoAutomaticamente", name="Gerado Automaticamente(0-Nao/1-Sim)")})
	@DinamycReportMethods(name = "Gerado Automaticamente")
	public Short getGeradoAutomaticamente() {
		return geradoAutomaticamente;
	}

	public void setGeradoAutomaticamente(Short geradoAutomaticamente) {
		this.geradoAutomaticamente = geradoAutomaticamente;
	}
	
	/**
	 * This and the location link below are optional lazy references; null leaves their join column
	 * empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_SETOR_EXECUTANTE", nullable=true)
	@DinamycReportMethods(name="Setor Executante")
	@ForeignKey(name = "FK_GERACAO_ORDEM_SERVICO_PLAN_2")
	public SetorExecutante getSetorExecutante() {
		return setorExecutante;
	}

	public void setSetorExecutante(SetorExecutante setorExecutante) {
		this.setorExecutante = setorExecutante;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_LOCALIZACAO_ATIVO", nullable=true)
	@DinamycReportMethods(name="Localizacao Ativo")
	@ForeignKey(name = "FK_GERACAO_ORDEM_SERVICO_PLAN_1")
	public LocalizacaoAtivo getLocalizacaoAtivo() {
		return localizacaoAtivo;
	}

	public void setLocalizacaoAtivo(LocalizacaoAtivo localizacaoAtivo) {
		this.localizacaoAtivo = localizacaoAtivo;
	}

	/**
	 * ALL plus DELETE_ORPHAN: saving or deleting this record does the same to these children, and
	 * removing an element deletes that child row; change the loaded list rather than replacing it
	 * through the setter, since Hibernate tracks orphans on its own collection.
	 */
	@OneToMany (mappedBy = "geracaoOrdemServicoPlanoManutencao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Plano Manutencao Ativo Ativos")
	public List<PlanoManutencaoAtivoAtivo> getPlanoManutencaoAtivoAtivo() {
		return planoManutencaoAtivoAtivo;
	}

	public void setPlanoManutencaoAtivoAtivo(List<PlanoManutencaoAtivoAtivo> planoManutencaoAtivoAtivo) {
		this.planoManutencaoAtivoAtivo = planoManutencaoAtivoAtivo;
	}
	
	/**
	 * Only DELETE_ORPHAN cascades here, so new entries are not saved by saving this record and
	 * need their own save, while removing an entry still deletes it.
	 */
	@OneToMany (mappedBy = "geracaoOrdemServicoPlanoManutencao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.DELETE_ORPHAN})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Ordens Servico Alteração Dt. Programacao")
	public List<OrdemServicoAlteracaoDataProgramacao> getOrdemServicoAlteracaoDataProgramacao() {
		return ordemServicoAlteracaoDataProgramacao;
	}

	public void setOrdemServicoAlteracaoDataProgramacao(
			List<OrdemServicoAlteracaoDataProgramacao> ordemServicoAlteracaoDataProgramacao) {
		this.ordemServicoAlteracaoDataProgramacao = ordemServicoAlteracaoDataProgramacao;
	}
	
	/**
	 * The child names its back-reference geracaoOrdemServico, unlike the two lists above; both
	 * sides must keep matching names.
	 */
	@OneToMany(mappedBy = "geracaoOrdemServico", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Cronograma Ordem de Servico")
	public List<CronogramaOrdemServico> getCronogramaOrdemServico() {
		return cronogramaOrdemServico;
	}

	public void setCronogramaOrdemServico(List<CronogramaOrdemServico> cronogramaOrdemServico) {
		this.cronogramaOrdemServico = cronogramaOrdemServico;
	}

	/**
	 * Equal when the identificadores match; two unsaved instances both have null ids and so
	 * compare equal, and null or another type gives false. Going through the getter lets lazy
	 * proxies compare by their id.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoOrdemServicoPlanoManutencao))
			return false;
		GeracaoOrdemServicoPlanoManutencao castOther = (GeracaoOrdemServicoPlanoManutencao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id, so the hash changes when persisting assigns it; an unsaved instance put
	 * in a HashSet or used as a HashMap key is not found again after the save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
