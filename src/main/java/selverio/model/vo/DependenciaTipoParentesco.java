/*
 * Maps the DEPENDENCIA_TIPO_PARENTESCO table to a small lookup entity holding an identifier, a
 * two-character code and a description of up to 40 characters. Because @Id sits on a getter, JPA
 * reads and writes state through the getter and setter pairs rather than the fields. Each getter
 * also carries the report and query-finder annotations that expose its column under a display
 * label. Equality and hashing rest on the identifier alone, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * Classe de Dependencia Tipo Parentesco
 * */
@Entity
@Table(name = "DEPENDENCIA_TIPO_PARENTESCO")
@DinamycReportClass(name = "Dependencia Tipo Parentesco")
public class DependenciaTipoParentesco implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	/**
	 * retorna o identificador
	 * 
	 * @return Long
	 */
	@Id
	@Column(name = "id_dependencia_tipo_parentesco", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		// No @GeneratedValue is declared, so the caller must assign the identifier before the
		// entity is persisted.
		return identificador;
	}

	/**
	 * Retorna o codigo
	 * 
	 * @return String
	 */
	@Column(name = "CODIGO", length = 2)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	public String getCodigo() {
		return codigo;
	}

	/**
	 * Retorna a descricao
	 * 
	 * @return String
	 */
	@Column(name = "DESCRICAO", length = 40)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Metodo para setar o valor do identificador
	 * 
	 * @param identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Metodo para setar o valor do codigo
	 * 
	 * @param codigo
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Metodo para setar o valor da descricao
	 * 
	 * @param descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public int hashCode() {
		// Uses only identificador, matching equals; an instance with no identifier hashes to 0.
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DependenciaTipoParentesco)) {
			return false;
		}
		DependenciaTipoParentesco castOther = (DependenciaTipoParentesco) other;
		if (castOther == null) {
			return false;
		}
		// EqualsBuilder treats two null identifiers as equal, so two instances that both lack an
		// identifier compare equal here.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public String toString() {
		// Returns null when no description has been set.
		return getDescricao();
	}

}
