/*
 * Maps table TIPO_CTE to a small JPA entity with a generated identificador, a required descricao
 * of up to 40 characters and a required codigo, compared and hashed by identificador alone.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="TIPO_CTE")
@DinamycReportClass(name = "Tipo CTe")
public class TipoCTE implements Serializable {


	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so the non-null CODIGO column has a value on insert even if setCodigo is never
	 * called. descricao has no default and must be set before saving.
	 */
	private Short codigo = 0;

	@Id
	@Column(name="ID_TIPO_CTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_CTE")
	@DinamycReportMethods(name = "Id. Tipo CTe")
	public Long getIdentificador() {
		return identificador;
	}
	
	@Column(name="DESCRICAO", nullable = false, length=40)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name="CODIGO", nullable = false)
	@DinamycReportMethods(name = "Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}
	public String toString() {
		return descricao;
	}

	/**
	 * EqualsBuilder treats two null ids as equal, so any two unsaved instances compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TipoCTE)) {
			return false;
		}
		TipoCTE castOther = (TipoCTE) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

}
