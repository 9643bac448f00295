/*
 * Maps each row of ESOC_ITEM_S1020 to an entity linking one ESocS1020 record to optional
 * MovimentoFolha, Recisao and FeriasColaborador records. All four links are lazy many-to-one
 * associations with nullable join columns, so any combination of them may be empty. A timestamp
 * @Version column gives optimistic locking on updates. Equality, hashing and the text form use
 * identificador alone, so comparing or printing an item never loads any of its links.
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
 * Esoc Item S1020.
 */
@Entity
@Table(name = "ESOC_ITEM_S1020")
@QueryClassFinder(name = "Esoc Item S1020")
@DinamycReportClass(name = "Esoc Item S1020")
public class EsocItemS1020 implements Serializable {

	/**
	 * Fixed at 1 for serialized-form compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private MovimentoFolha movimentoFolha;
	/**
	 * Link to the owning ESocS1020; its join column ID_ESOC_S1020 allows null.
	 */
	private ESocS1020 esocS1020;
	/**
	 * Field and property are named rescisao and the column is ID_RESCISAO, while the target type
	 * is Recisao; queries written against this entity must use the property name rescisao.
	 */
	private Recisao rescisao;
	private FeriasColaborador feriasColaborador;

	/**
	 * Null until persist, when the "sequence" generator draws from GEN_ESOC_ITEM_S1020.
	 */
	@Id
	@Column(name = "ID_ESOC_ITEM_S1020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_ITEM_S1020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As the version property, this timestamp is set by Hibernate on insert and updated on each
	 * change. Every update compares it with the stored value, and when another transaction has
	 * changed the row first, the update fails with an optimistic-lock error instead of overwriting
	 * that transaction's change.
	 */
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
	 * Loaded lazily as a proxy; its state must be read while the Hibernate session is open, or
	 * LazyInitializationException follows. The constraint name appears only in the generated
	 * schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA")
	@ForeignKey(name = "FK_ESOC_ITEM_S1020_MOVIM_FOLHA")
	@DinamycReportMethods(name = "Movimento Folha")
	public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * The parent link is lazy as well, so navigating from an item to its ESocS1020 after the
	 * session closes fails in the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ESocS1020.class)
	@JoinColumn(name = "ID_ESOC_S1020")
	@ForeignKey(name = "FK_ESOC_ITEM_S1020_ESOC_S1020")
	@DinamycReportMethods(name = "Esoc S1020")
	public ESocS1020 getEsocS1020() {
		return esocS1020;
	}

	public void setEsocS1020(ESocS1020 esocS1020) {
		this.esocS1020 = esocS1020;
	}

	/**
	 * The lazy proxy is of type Recisao, the target type named here, and the generated constraint
	 * is FK_ESOC_ITEM_S1020_RESCISAO.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Recisao.class)
	@JoinColumn(name = "ID_RESCISAO")
	@ForeignKey(name = "FK_ESOC_ITEM_S1020_RESCISAO")
	@DinamycReportMethods(name = "Rescisao")
	public Recisao getRescisao() {
		return rescisao;
	}

	public void setRescisao(Recisao rescisao) {
		this.rescisao = rescisao;
	}

	/**
	 * Optional lazy link, named feriasColaborador here where EsocItemS1010 names the same kind of
	 * link ferias; queries must use the name each class declares.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FeriasColaborador.class)
	@JoinColumn(name = "ID_FERIAS_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_ITEM_S1020_FERIAS_COLAB")
	@DinamycReportMethods(name = "Ferias Colaborador")
	public FeriasColaborador getFeriasColaborador() {
		return feriasColaborador;
	}

	public void setFeriasColaborador(FeriasColaborador feriasColaborador) {
		this.feriasColaborador = feriasColaborador;
	}

	@Override
	public String toString() {
		// Example: id 21 prints "Esoc Item S1020: 21", while an unsaved item shows Object's form
		// ending in @275, because its hash 629 is 0x275.
		return identificador == null ? super.toString() : "Esoc Item S1020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocItemS1020)) {
			return false;
		}
		EsocItemS1020 castOther = (EsocItemS1020) other;
		// When either id is null, only the same object is equal, regardless of which records the
		// two items link to.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id only, so no proxy is initialized; the result is 629 for an unsaved
		// item and 634 for id 5.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
