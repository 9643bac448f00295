/*
 * JPA entity for rows of COMPONENT_PATRIMON_LIQUIDO, each holding a codigoAglutinacao, a
 * descricaoAglutinacao and the FatosContabeis rows that point to it. The mapping annotations sit
 * on the getters, so the persistence provider reads and writes state through the getter and setter
 * pairs rather than through the fields directly. The sequence-generated identificador drives
 * toString, equals and hashCode, so an instance's text and hash change once it is first persisted.
 * The QueryFieldsFinder and DinamycReportMethods annotations label the same getters with display
 * names for query screens and dynamic reports.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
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
 * Componentes Patrimonio Liquido.
 */
@Entity
@Table(name = "COMPONENT_PATRIMON_LIQUIDO")
@QueryClassFinder(name = "Componentes Patrimonio Liquido")
@DinamycReportClass(name = "Componentes Patrimonio Liquido")
public class ComponentesPatrimonioLiquido implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the generator assigns a value on persist; toString, equals and hashCode all
	 * branch on this.
	 */
	private Long identificador;
	private String descricaoAglutinacao;
	private String codigoAglutinacao;
	/**
	 * Starts as an empty list so a new instance can take elements without a null check; when
	 * loading, the provider may put its own collection in through the setter.
	 */
	private List<FatosContabeis> fatosContabeis = new ArrayList<FatosContabeis>();

	/**
	 * The generator named "sequence" draws values from GEN_COMPONENT_PATRIMON_LIQUIDO, and the
	 * column is declared non-null and unique.
	 */
	@Id
	@Column(name = "ID_COMPONENT_PATRIMON_LIQUIDO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPONENT_PATRIMON_LIQUIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO_AGLUTINACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoAglutinacao", name = "Descricao Aglutinacao") })
	@DinamycReportMethods(name = "Descricao Aglutinacao")
	public String getDescricaoAglutinacao() {
		return descricaoAglutinacao;
	}

	public void setDescricaoAglutinacao(String descricaoAglutinacao) {
		this.descricaoAglutinacao = descricaoAglutinacao;
	}

	@Column(name = "CODIGO_AGLUTINACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoAglutinacao", name = "Codigo Aglutinacao") })
	@DinamycReportMethods(name = "Codigo Aglutinacao")
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}

	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}

	/**
	 * Inverse side: mappedBy means the link column is written from
	 * FatosContabeis.componentesPatrimonioLiquido, so adding an element to this list alone stores
	 * no link. Elements are loaded lazily on first access, which needs an open session.
	 */
	@OneToMany(mappedBy = "componentesPatrimonioLiquido", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Fatos Contabeis")
	public List<FatosContabeis> getFatosContabeis() {
		return fatosContabeis;
	}

	public void setFatosContabeis(List<FatosContabeis> fatosContabeis) {
		this.fatosContabeis = fatosContabeis;
	}

	@Override
	public String toString() {
		// With identificador 7 this gives "Componentes Patrimonio Liquido: 7"; before an id exists
		// it falls back to Object's class-and-hash text.
		return identificador == null ? super.toString() : "Componentes Patrimonio Liquido: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false before any cast.
		if (!(other instanceof ComponentesPatrimonioLiquido)) {
			return false;
		}
		ComponentesPatrimonioLiquido castOther = (ComponentesPatrimonioLiquido) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Both ids are set here, so equality is by value: two separately loaded copies with id 5
		// are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Matches equals for saved instances. Every instance with a null id gets the same fixed
		// hash, and the hash changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
