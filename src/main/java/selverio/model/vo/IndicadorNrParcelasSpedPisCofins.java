/*
 * Maps table IND_NR_PARC_SPED_PISCOFINS to a JPA entity with an id the application assigns, a
 * required descricao of up to 50 characters and a required short codigo that starts at 0. The
 * getters carry the mapping, so the provider accesses state through them. getChavePrimaria exposes
 * the same id without mapping a column.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "IND_NR_PARC_SPED_PISCOFINS")
@DinamycReportClass(name="Ind. NR. Parc. Sped Pis/Cofins")
public class IndicadorNrParcelasSpedPisCofins implements Serializable{

	private Long identificador;
	private String descricao;
	private Short codigo = 0;

	
	public IndicadorNrParcelasSpedPisCofins() {
	}

	@Id
	@Column(name = "ID_IND_NR_PARC_SPED_PISCOFINS", nullable = false)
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
	
	@Column(name = "CODIGO", nullable=false)
	@DinamycReportMethods(name="Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	public String toString() {
		// Returns null when descricao has not been set.
		return	getDescricao();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorNrParcelasSpedPisCofins))
			return false;
		// The comparison is by id only when both ids are set. If either is null, it falls back to
		// Object.equals, so an unsaved instance equals only itself.
		if (this.getIdentificador() != null && ((IndicadorNrParcelasSpedPisCofins) other).getIdentificador() != null) {
			IndicadorNrParcelasSpedPisCofins castOther = (IndicadorNrParcelasSpedPisCofins) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash depends on the id alone, so every instance with a null id gets the same value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	

}
