/*
 * Maps the regime_empresa_grrf table as a JPA entity with a sequence-generated identifier, a
 * description of up to 100 characters and a short numeric code, all exposed to the dynamic
 * reports. It has no version attribute, and equality rests on the identifier only.
 */
package selverio.model.vo;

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
@Table(name = "regime_empresa_grrf")
@DinamycReportClass(name = "Regime Empresa GRRF")
public class RegimeEmpresaGrrf implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * A Short, so codes above 32767 or below -32768 cannot be held here.
	 */
	private Short codigo;	

	@Id
	@Column(name = "ID_REGIME_EMPRESA_GRRF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REGIME_EMPRESA_GRRF")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "codigo")
	@DinamycReportMethods(name = "codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * Reads the field directly and returns null when no description is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Two instances with the same identifier are equal whatever their code or description, and two
	 * with a null identifier are equal too.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof RegimeEmpresaGrrf) ) return false;
		RegimeEmpresaGrrf castOther = (RegimeEmpresaGrrf) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
