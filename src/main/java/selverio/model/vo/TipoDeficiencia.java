/*
 * Maps TIPO_DEFICIENCIA as a JPA entity with a sequence-generated id, a required one-character
 * unique code and a required description of up to 40 characters. Property access follows from @Id
 * on the getter, so getChavePrimaria needs @Transient to stay out of the mapping. Equality and
 * hashing use identificador alone.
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

/**
 * The table-level UNQ1_TIPO_DEFICIENCIA and unique = true on the column both make CODIGO unique,
 * so a repeated code is rejected on insert.
 */
@Entity
@Table(name = "TIPO_DEFICIENCIA", uniqueConstraints = @UniqueConstraint(name = "UNQ1_TIPO_DEFICIENCIA", columnNames = { "CODIGO" }))
@DinamycReportClass(name = "Tipo Deficiencia")
public class TipoDeficiencia implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name = "ID_TIPO_DEFICIENCIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_DEFICIENCIA")
	@QueryFieldsFinder(
			fields	= {@QueryFieldFinder(field	= "identificador", name	= "Identificador")}
			)
	@DinamycReportMethods(name="Id. Tipo Deficiencia")
	public Long getIdentificador() {
		return identificador;
	}

	// Length 1 and nullable = false mean codigo must be set and hold at most one character before
	// persisting.
	@Column(name = "Codigo", length = 1, nullable = false, unique = true)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "Descricao", length = 40, nullable = false)
	@DinamycReportMethods(name="Descricao")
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
	
	public boolean equals(Object other) {
		if (!(other instanceof TipoDeficiencia))
			return false;
		
		TipoDeficiencia castOther = (TipoDeficiencia) other;
		
		if (castOther == null)
			return false;

		// Two null ids compare equal under EqualsBuilder, so unsaved instances all equal one
		// another.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public String toString() {
		return descricao;
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// @Transient keeps this alias of identificador from being mapped as a second column under
	// property access.
	@Transient
	public Long getChavePrimaria() {		
		return identificador;
	}

}
