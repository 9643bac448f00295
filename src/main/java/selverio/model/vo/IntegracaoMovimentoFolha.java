/*
 * Persists an integration record in integracao_movimento_folha that ties an Empresa and an
 * AberturaPeriodo to a registration date. Both associations load lazily, and the dataAtualizacao
 * timestamp is the optimistic-lock version that Hibernate checks and bumps on each update. Mapping
 * annotations on the getters give property access, and equality and hashing use only
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "integracao_movimento_folha")
@QueryClassFinder(name = "Integracao Movimento Folha")
@DinamycReportClass(name = "Integracao Movimento Folha")
public class IntegracaoMovimentoFolha implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * As the version value, an update is rejected with an optimistic-lock failure when the row's
	 * stored timestamp no longer matches the one held here, so a stale copy does not overwrite
	 * newer data.
	 */
	private Timestamp dataAtualizacao;
	private AberturaPeriodo abertura;

	/**
	 * The id column is declared non-null and unique on top of being the key; values come from
	 * GEN_INTEGRACAO_MOV_FOLHA, so identificador is null before persisting.
	 */
	@Id
	@Column(name = "ID_INTEGRAO_MOV_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_MOV_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy loading means the getter can hand back an uninitialized proxy, and reading its fields
	 * after the session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_INTEGRACAO_MOV_FOLHA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Only the calendar day of dataCadastro is stored.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The finder entry reaches through the association to abertura.dataInicio, so it targets the
	 * period's start date rather than a column of this entity.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "id_abertura_periodo")
	@DinamycReportMethods(name = " Abertura Periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "abertura.dataInicio", name = "Data Inicio") })
	@ForeignKey(name = "FK_INTEGRACAO_MOV_FOLHA_ABER")
	public AberturaPeriodo getAbertura() {
		return abertura;
	}

	public void setAbertura(AberturaPeriodo abertura) {
		this.abertura = abertura;
	}

	/**
	 * Relies on getIdentificador so lazy proxies compare by id; two unsaved instances with null
	 * ids count as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoMovimentoFolha))
			return false;
		IntegracaoMovimentoFolha castOther = (IntegracaoMovimentoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
