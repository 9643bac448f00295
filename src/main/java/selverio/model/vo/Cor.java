/*
 * Maps the COR table of colours: an id drawn from sequence GEN_COR, a name of up to 100 characters
 * and an update timestamp. The JPA mapping sits on the getters, so the provider persists the class
 * through its accessors. Identity follows the id, because equals and hashCode both read
 * getIdentificador, while toString returns the bare name.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Colour of a product grade.
 */
@Entity
@Table(name = "COR")
@QueryClassFinder(name = "Cor")
@DinamycReportClass(name = "Cor")
public class Cor implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String nome;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_COR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NOME", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * A plain column, not a version field: nothing in this class sets it, so it keeps whatever
	 * callers assign.
	 */
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Returns nome unchanged, so a colour with no name yields null here.
	 */
	@Override
	public String toString() {
		return nome;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cor)) {
			return false;
		}
		Cor castOther = (Cor) other;
		// If either id is null the check falls back to Object identity, so two unsaved copies of
		// the same colour are never equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the id, matching equals for saved rows. HashCodeBuilder starts at 17 and
	 * multiplies by 37, so a null id gives 17*37 = 629 and id 5 gives 629 + 5 = 634. Because the
	 * value changes once the id is assigned, add instances to hash-based sets only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
