/*
 * Maps one row of HISTORICO_LOTACAO_TRIBUTAR as a JPA entity: a Colaborador, an
 * EsocCadastroLotacaoTributaria reached through ID_LOTACAO_ANTERIOR, and the date of the change.
 * The mapping annotations sit on the getters, so the provider reads and writes state through these
 * accessors rather than the fields. The id stays null until the provider assigns it on persist.
 * equals, hashCode and toString all key on that id, so an instance behaves differently before and
 * after it is saved. The Timestamp property doubles as an optimistic-lock version, and both
 * associations load lazily.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Historico Lotacao Tributaria.
 */
@Entity
@Table(name = "HISTORICO_LOTACAO_TRIBUTAR")
@QueryClassFinder(name = "Historico Lotacao Tributaria")
@DinamycReportClass(name = "Historico Lotacao Tributaria")
public class HistoricoLotacaoTributaria implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persisted; the only state that equals, hashCode and toString consult.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private EsocCadastroLotacaoTributaria lotacaoAnterior;
	private Date dataAlteracao;

	@Id
	@Column(name = "ID_HISTORICO_LOTACAO_TRIBUTAR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_HISTORICO_LOTACAO_TRIBUTAR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As the version, Hibernate writes a fresh timestamp on each update and puts the old one in
	 * the update's WHERE clause. If another transaction changed the row first, no row matches and
	 * the update fails with an optimistic-lock exception instead of overwriting it.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * A value set here by hand becomes the version checked by the next update, so normally only
	 * the provider changes it.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, so this may return an uninitialized proxy whose state beyond the id loads only while
	 * the persistence session is open; touching it after the session closes raises
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_HISTO_LOTACAO_TRIBUT_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Loads lazily like colaborador; the join column allows null, in which case this returns null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroLotacaoTributaria.class)
	@JoinColumn(name = "ID_LOTACAO_ANTERIOR")
	@ForeignKey(name = "FK_HISTO_LOTAC_TRIB_LOTAC_ANTE")
	@DinamycReportMethods(name = "Lotacao Anterior")
	public EsocCadastroLotacaoTributaria getLotacaoAnterior() {
		return lotacaoAnterior;
	}

	public void setLotacaoAnterior(EsocCadastroLotacaoTributaria lotacaoAnterior) {
		this.lotacaoAnterior = lotacaoAnterior;
	}

	/**
	 * Stored as a date only: a value holding 14:30 on some day reads back as midnight of that day,
	 * so compare it without the time part.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ALTERACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAlteracao", name = "Data Alteracao") })
	@DinamycReportMethods(name = "Data Alteracao")
	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	@Override
	public String toString() {
		// Before an id exists this falls back to Object.toString (class name and identity hash);
		// with id 42 it gives "Historico Lotacao Tributaria: 42".
		return identificador == null ? super.toString() : "Historico Lotacao Tributaria: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false with no separate null check.
		if (!(other instanceof HistoricoLotacaoTributaria)) {
			return false;
		}
		HistoricoLotacaoTributaria castOther = (HistoricoLotacaoTributaria) other;
		// Reading ids through the getter rather than the field lets a lazy Hibernate proxy of this
		// class, which passes instanceof as a subclass, report its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, so every unsaved instance hashes alike and an instance's hash
		// changes once its id is assigned; a hash-based collection holding it across a save will
		// no longer find it under the new hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
