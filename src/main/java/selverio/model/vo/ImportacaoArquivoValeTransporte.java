/*
 * Maps one row of IMPORT_ARQUIVO_VALE_TRANSP as a JPA entity tying an import record to a Pessoa
 * through the ID_OPERADORA column. Mapping annotations on the getters make the provider use
 * property access. A Timestamp version guards updates against concurrent changes. The
 * sequence-assigned id, null before persist, drives equals, hashCode and toString.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Importacao Arquivo Vale Transporte.
 */
@Entity
@Table(name = "IMPORT_ARQUIVO_VALE_TRANSP")
@QueryClassFinder(name = "Importacao Arquivo Vale Transporte")
@DinamycReportClass(name = "Importacao Arquivo Vale Transporte")
public class ImportacaoArquivoValeTransporte implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is persisted; compared by equals and hashCode.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Pessoa operadora;

	@Id
	@Column(name = "ID_IMPORT_ARQUIVO_VALE_TRANSP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_IMPORT_ARQUIVO_VALE_TRANSP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Acts as the optimistic-lock version. Each update stores a new timestamp and requires the old
	 * one to still match; a concurrent change makes the update fail rather than silently
	 * overwrite.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * A value set here is what the next update checks against, so leaving it to the provider keeps
	 * the lock meaningful.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy many-to-one, so the returned Pessoa may be a proxy that loads its state only inside an
	 * open session; reading it afterwards throws LazyInitializationException. A null join column
	 * yields null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_OPERADORA")
	@ForeignKey(name = "FK_IMPO_ARQUI_VALE_TRANSP_OPERA")
	@DinamycReportMethods(name = "Operadora")
	public Pessoa getOperadora() {
		return operadora;
	}

	public void setOperadora(Pessoa operadora) {
		this.operadora = operadora;
	}

	@Override
	public String toString() {
		// With no id this prints Object.toString; with id 7 it prints "Importacao Arquivo Vale
		// Transporte: 7".
		return identificador == null ? super.toString() : "Importacao Arquivo Vale Transporte: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ImportacaoArquivoValeTransporte)) {
			return false;
		}
		ImportacaoArquivoValeTransporte castOther = (ImportacaoArquivoValeTransporte) other;
		// Using getters rather than fields lets a Hibernate proxy, a subclass that passes the
		// instanceof check, expose its id for the comparison.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built only from the id, so the hash is the same for every unsaved instance and changes
		// when the id is assigned on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
