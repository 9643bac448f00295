/*
 * Maps one row of the CBO_GRANDE_GRUPO table as a JPA entity with a generated numeric key, a
 * one-character code and a description. The mapping annotations sit on the getters, so the
 * provider reads and writes state through the getter and setter pairs, and any getter that is not
 * a column must be marked @Transient. Identity for equals and hashCode comes from identificador
 * alone, while toString shows only the description.
 */
package selverio.model.vo;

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
@Table(name = "CBO_GRANDE_GRUPO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CBO_GRANDE_GRUPO", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Grande Grupo CBO")
public class CboGrandeGrupo implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;
	
	// The key is drawn from the database sequence GEN_CBO_GRANDE_GRUPO through the generator
	// declared here, so new instances leave identificador null and receive it when persisted.
	@Id
	@Column(name = "ID_CBO_GRANDE_GRUPO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CBO_GRANDE_GRUPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// Length 1 together with the unique constraint on CODIGO lets each one-character code appear
	// at most once; the database rejects a duplicate at insert or flush.
	@Column(name = "codigo", length = 1, unique = true, nullable = false)
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", length = 150, nullable = false)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Two instances are equal when their identificador values match, whatever their code or
	// description differ in.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CboGrandeGrupo))
			return false;
		CboGrandeGrupo castOther = (CboGrandeGrupo) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Returns the description unchanged, so an instance with no description set gives null here.
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// @Transient keeps this second reader of identificador out of the mapping; without it,
	// property access would expect a column for it.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	
}
