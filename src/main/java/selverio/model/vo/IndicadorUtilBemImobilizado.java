/*
 * Maps table IND_UTIL_BEM_IMOBILIZADO to a JPA entity with an id the application assigns, a
 * required two-character codigo and a required descricao of up to 50. The table mapping declares
 * codigo and descricao unique each on its own, so no two rows may share either value. The getters
 * carry the mapping, and getChavePrimaria returns the id without being mapped.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "IND_UTIL_BEM_IMOBILIZADO", uniqueConstraints = {
		@UniqueConstraint(name = "UNQ1_IND_UTIL_BEM_IMOBILIZADO", columnNames = { "CODIGO" }),
		@UniqueConstraint(name = "UNQ2_IND_UTIL_BEM_IMOBILIZADO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name="Indicador Util Bem Imob.")
public class IndicadorUtilBemImobilizado implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;

	
	public IndicadorUtilBemImobilizado() {
	}

	@Id
	@Column(name = "ID_IND_UTIL_BEM_IMOBILIZADO", nullable = false)
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}


	@Column(name = "DESCRICAO", nullable = false, length = 50)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	@Column(name = "CODIGO", nullable=false, length=2)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String toString() {
		// Unset fields print as "null", so a new instance prints "null - null".
		return	getCodigo() + " - " + getDescricao();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorUtilBemImobilizado))
			return false;
		// The comparison is by id only when both ids are present. Otherwise Object.equals decides,
		// so an unsaved instance is equal only to itself.
		if (this.getIdentificador() != null && ((IndicadorUtilBemImobilizado) other).getIdentificador() != null) {
			IndicadorUtilBemImobilizado castOther = (IndicadorUtilBemImobilizado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Every null-id instance gets the same hash, which agrees with the identity fallback in
		// equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	

}
