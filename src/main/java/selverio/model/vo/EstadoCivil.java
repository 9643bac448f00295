/*
 * Maps a row of ESTADO_CIVIL holding a generated identifier and a required, unique name of at most
 * 30 characters. Equality and hashing are based only on the identifier, and toString returns the
 * name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "ESTADO_CIVIL", uniqueConstraints = @UniqueConstraint(name = "UNQ1_ESTADO_CIVIL", columnNames = { "NOME" }))
@QueryClassFinder(name = "Estado Civil")
@DinamycReportClass(name="Estado Civil")
public class EstadoCivil implements Serializable {

	private Long identificador;
	private String nome;

	// Filled from sequence GEN_ESTADO_CIVIL on insert; the identifier is null before that.
	@Id
	@Column(name = "ID_ESTADO_CIVIL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESTADO_CIVIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Estado Civil") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Uniqueness is declared both here and by UNQ1_ESTADO_CIVIL, so the database refuses duplicate
	// names. Null names are not allowed either.
	@Column(name = "Nome", unique = true, nullable = false, length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods (name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String toString() {
		// Returns null when no name has been set.
		return nome;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EstadoCivil)) {
			return false;
		}
		EstadoCivil castOther = (EstadoCivil) other;
		if (castOther == null) {
			return false;
		}
		// EqualsBuilder treats two nulls as equal, so any two instances without an identifier
		// compare equal, which matches their shared hash of 629.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Not mapped to a column; it simply returns the identifier.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

}
