/*
 * JPA entity for rows of ORDEM_SERVICO_ALTERACAO, each recording one change to a service order's
 * scheduled date: the old and new date-times, an observation, the owning company and an optional
 * link to a maintenance-plan generation. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessors, and the same getters feed
 * the query-finder and dynamic-report annotations. Identity comes from a database sequence, and
 * equals and hashCode rest on it alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ORDEM_SERVICO_ALTERACAO")
@QueryClassFinder(name = "Ordem Servico Alteracao Alteracao Data Programacao")
@DinamycReportClass(name = "Ordem Servico Alteracao Alteracao Data Programacao")
public class OrdemServicoAlteracaoDataProgramacao {

	/**
	 * The fields carry no annotations of their own, so under property access they are reached only
	 * through the getters and setters below.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private OrdemServico OrdemServico;
	private Timestamp dataProgramacaoReal;
	private Timestamp dataProgramacaoAntiga;
	private String observcao;
	private GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao;

	/**
	 * The id stays null until the entity is persisted and the GEN_ORDEM_SERVICO_ALTERACAO sequence
	 * supplies a value.
	 */
	@Id
	@Column(name = "ID_ORDEM_SERVICO_ALTERACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ORDEM_SERVICO_ALTERACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is dropped on
	 * save.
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

	/**
	 * The join column is not nullable, so a company must be set before the row is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ORDEM_SERVICO_ALTERACAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Unlike the company, this join column is nullable, and the Hibernate cascade makes operations
	 * on this record, including save and delete, propagate to the linked order.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Ordem Serviço")
	@ForeignKey(name = "FK_ORDEM_SERVICO_ALTERACAO_OS")
	public OrdemServico getOrdemServico() {
		return OrdemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		OrdemServico = ordemServico;
	}

	/**
	 * Stored as a Timestamp, so unlike the registration date the time of day is kept; this holds
	 * the newly scheduled date-time.
	 */
	@Column (name = "DATA_PROGRAMACAO_REAL")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataProgramacaoReal() {
		return dataProgramacaoReal;
	}

	public void setDataProgramacaoReal(Timestamp dataProgramacaoReal) {
		this.dataProgramacaoReal = dataProgramacaoReal;
	}

	/**
	 * Holds the date-time the order was scheduled for before this change.
	 */
	@Column (name = "DATA_PROGRAMACAO_ANTIGA")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataProgramacaoAntiga() {
		return dataProgramacaoAntiga;
	}

	public void setDataProgramacaoAntiga(Timestamp dataProgramacaoAntiga) {
		this.dataProgramacaoAntiga = dataProgramacaoAntiga;
	}

	/**
	 * The column is 100 characters long, so longer observations will not fit.
	 */
	@Column (name = "OBSERVACAO", length = 100)
	@DinamycReportMethods(name = "Observação")
	public String getObservcao() {
		return observcao;
	}

	public void setObservcao(String observcao) {
		this.observcao = observcao;
	}

	/**
	 * Optional link to the maintenance-plan generation, loaded lazily like the other associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GERACAO_ORDEM_SERVICO_PLANO")
	@DinamycReportMethods(name = "Geracao de Ordem Servico Plano Manutencao")
	@ForeignKey(name = "FK_ORDEM_SERVICO_ALTERACAO_GER")
	public GeracaoOrdemServicoPlanoManutencao getGeracaoOrdemServicoPlanoManutencao() {
		return geracaoOrdemServicoPlanoManutencao;
	}

	public void setGeracaoOrdemServicoPlanoManutencao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) {
		this.geracaoOrdemServicoPlanoManutencao = geracaoOrdemServicoPlanoManutencao;
	}
	
	/**
	 * Delegates to the linked order, so the order must be set; with a lazy proxy this may load it.
	 */
	@Override
	public String toString() {
		return OrdemServico.toString();
	}
	
	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof OrdemServicoAlteracaoDataProgramacao))
			return false;
		if (getIdentificador() == null)
			return false;
		OrdemServicoAlteracaoDataProgramacao castOther = (OrdemServicoAlteracaoDataProgramacao) other;
		// Equality rests only on the identifier, an unsaved instance (null id) equals only itself,
		// and an instance's equality and hash change once the sequence assigns an id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the id, matching equals; every instance with a null id gets the same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
