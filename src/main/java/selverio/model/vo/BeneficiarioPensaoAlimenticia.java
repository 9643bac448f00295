/*
 * Maps a JPA entity onto the BENEF_PENSAO_ALIMENTICIA table that pairs a nome with one
 * Colaborador, reached through the ID_COLABORADOR foreign key. The mapping annotations sit on the
 * getters, so Hibernate reads and writes state through the accessors rather than the fields. The
 * id comes from the GEN_BENEF_PENSAO_ALIMENTICIA sequence on first save, and DATA_ATUALIZACAO
 * serves as the optimistic-lock version. Because equals and hashCode key on that id, an instance
 * compares by object identity until it has been persisted.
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
 * Person who receives alimony withheld from a colaborador's pay.
 */
@Entity
@Table(name = "BENEF_PENSAO_ALIMENTICIA")
@QueryClassFinder(name = "Beneficiario Pensao Alimenticia")
@DinamycReportClass(name = "Beneficiario Pensao Alimenticia")
public class BeneficiarioPensaoAlimenticia implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the first persist; equals and hashCode switch from identity to value
	 * behaviour once it is filled.
	 */
	private Long identificador;
	/**
	 * Timestamp version: Hibernate sets it on insert and renews it on each update, and an update
	 * whose row no longer holds the value that was read fails as a stale-state conflict, so
	 * application code leaves it to the persistence layer.
	 */
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private String nome;

	@Id
	@Column(name = "ID_BENEF_PENSAO_ALIMENTICIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BENEF_PENSAO_ALIMENTICIA")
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
	 * Lazy: the getter can hand back an uninitialised proxy, and reading anything but its id after
	 * the session has closed raises a LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_BENEF_PENSAO_ALIMENT_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "NOME", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String toString() {
		// Shows the beneficiary by nome alone, without the id, which is what a list or combo box
		// built from toString will display.
		return nome;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BeneficiarioPensaoAlimenticia)) {
			return false;
		}
		BeneficiarioPensaoAlimenticia castOther = (BeneficiarioPensaoAlimenticia) other;
		// If either side lacks an id, the check falls back to Object identity, so two unsaved
		// instances never match on a shared null id; the id is read through the getter so that a
		// lazy proxy still yields it.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37: id 5 gives 17*37+5 = 634 and a null
		// id gives 629, so the hash changes when the id is assigned and an instance should not sit
		// in a hash-based collection across its first save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
