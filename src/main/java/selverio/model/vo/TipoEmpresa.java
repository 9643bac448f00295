/*
 * JPA entity for rows of TIPO_EMPRESA, each with a generated id, a required unique description and
 * a short code. Equality and hashing depend only on identificador, and toString returns the
 * description.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table( name = "TIPO_EMPRESA" )
@QueryClassFinder( name = "Tipo de Empresa" )
@DinamycReportClass(name = "Tipo Empresa")
public class TipoEmpresa implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0 for new instances. A loaded row replaces it, with null if the column is NULL.
	 */
	private Short codigo = 0;

	/**
	 * The id comes from the GEN_TIPO_EMPRESA sequence at persist time and is null before that, so
	 * unsaved instances all compare equal.
	 */
	@Id
	@Column(name = "ID_TIPO_EMPRESA", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Empresa")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Declared unique and not null, up to 100 characters. A second row with the same description,
	 * or a row with none, is refused by the database.
	 */
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "descricao", name = "Descrição" ) } )
	@Column( name = "DESCRICAO", unique = true, nullable = false, length = 100 )
	@DinamycReportMethods( name = "Descricao" )
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	

	public boolean equals(Object other) {
		if (!(other instanceof TipoEmpresa)) {
			return false;
		}
		TipoEmpresa castOther = (TipoEmpresa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder over the id alone: a null id yields 17*37 = 629, so the hash changes once
	 * the sequence assigns an id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		return this.descricao;
	}
	
	@DinamycReportMethods( name = "Codigo" )
	@Column( name = "CODIGO" )
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}
}
