/*
 * Maps one row of TIPO_MEDICAMENTO with a two-character code and a description, each unique in the
 * table, and exposes them to dynamic reports. The Integer identifier has no generator and starts
 * at 0, so the caller must assign a real value before persisting.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_MEDICAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_MEDICAMENTO", columnNames = { "CODIGO" }), @UniqueConstraint(name = "UNQ2_TIPO_MEDICAMENTO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Tipo Medicamento")
public class TipoMedicamento implements Serializable {

	// Because of the default of 0, a fresh instance equals every other fresh instance, since
	// equality and hashing rely on this value alone.
	private Integer identificador = 0;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_MEDICAMENTO", nullable = false)
	@DinamycReportMethods(name = "Id. Tipo Medicamento")
	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Up to 40 characters, non-null and unique, so two medicine types cannot share a description.
	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof TipoMedicamento))
			return false;
		TipoMedicamento castOther = (TipoMedicamento) other;
		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return codigo + "-" + descricao;
	}

}
