/*
 * Maps each row of ESOC_ITEM_S1010 to an entity linking one EsocS1010 record to a
 * FeriasColaborador and a MovimentoFolha record. All three links are lazy many-to-one
 * associations, and their join columns accept null, so each link may be absent. A timestamp
 * version column provides optimistic locking, so concurrent edits of the same row are detected at
 * flush. Equality and hashing use identificador alone.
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
 * Esoc Item S1010.
 */
@Entity
@Table(name = "ESOC_ITEM_S1010")
@QueryClassFinder(name = "Esoc Item S1010")
@DinamycReportClass(name = "Esoc Item S1010")
public class EsocItemS1010 implements Serializable {

	/**
	 * Held at 1 so serialized forms remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private FeriasColaborador ferias;
	private MovimentoFolha movimentoFolha;
	/**
	 * The parent record; its join column ID_ESOC_S1010 is nullable, so an item can be saved
	 * without one.
	 */
	private EsocS1010 s1010;

	/**
	 * Null until persist, when the "sequence" generator supplies a value from GEN_ESOC_ITEM_S1010.
	 */
	@Id
	@Column(name = "ID_ESOC_ITEM_S1010", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_ITEM_S1010")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy loading returns a proxy; touching its state after the owning Hibernate session has
	 * closed raises LazyInitializationException. The constraint name
	 * FK_ESOC_ITEM_S1010_FERIAS_COLAB appears only in the generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FeriasColaborador.class)
	@JoinColumn(name = "ID_FERIAS_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_ITEM_S1010_FERIAS_COLAB")
	@DinamycReportMethods(name = "Ferias")
	public FeriasColaborador getFerias() {
		return ferias;
	}

	public void setFerias(FeriasColaborador ferias) {
		this.ferias = ferias;
	}

	/**
	 * Optional payroll-movement link, loaded lazily under the same session rule; the foreign key
	 * in the generated schema is named FK_ESOC_ITEM_S1010_MOVIM_FOLHA.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA")
	@ForeignKey(name = "FK_ESOC_ITEM_S1010_MOVIM_FOLHA")
	@DinamycReportMethods(name = "Movimento Folha")
	public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * Loaded lazily, so reading it without an open session fails just as it does for the other
	 * links.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocS1010.class)
	@JoinColumn(name = "ID_ESOC_S1010")
	@ForeignKey(name = "FK_ESOC_ITEM_S1010_ESOC_S1010")
	@DinamycReportMethods(name = "S1010")
	public EsocS1010 getS1010() {
		return s1010;
	}

	public void setS1010(EsocS1010 s1010) {
		this.s1010 = s1010;
	}

	@Override
	public String toString() {
		// Example: id 8 prints "Esoc Item S1010: 8"; without an id, Object's form ends in @275,
		// the hex of the hash 629.
		return identificador == null ? super.toString() : "Esoc Item S1010: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocItemS1010)) {
			return false;
		}
		EsocItemS1010 castOther = (EsocItemS1010) other;
		// A null id on either side means identity comparison, so two unsaved items linked to the
		// same records are still unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, and none of the lazy links, so computing the hash never loads a
		// proxy; an unsaved item hashes to 629 and id 5 to 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
