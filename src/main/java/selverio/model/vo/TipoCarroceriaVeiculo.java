/*
 * Maps the TIPO_carroceria_veic lookup table of vehicle body types, each with a code of up to two
 * characters and a description. Rows are identified by identificador alone in equals and hashCode.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_carroceria_veic")
@DinamycReportClass(name = "Tipo Carroceria Veiculo")
public class TipoCarroceriaVeiculo implements Serializable {

	private Long identificador;

	private String codigo;

	private String descricao;

	@Id
	@Column(name = "ID_TIPO_carroceria_veic")
	@DinamycReportMethods(name = "Id. Tipo Carroceria")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Codigo Carroceria")
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Descricao carroceria")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Joins code and description with a hyphen: codigo "01" and descricao "X" give "01-X", and
	 * unset parts print as "null".
	 */
	@Override
	public String toString() {
		return this.getCodigo() + "-" + this.getDescricao();
	}

	/**
	 * Compares only identificador, and EqualsBuilder treats two null ids as equal, so two unsaved
	 * instances compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoCarroceriaVeiculo))
			return false;

		TipoCarroceriaVeiculo castOther = (TipoCarroceriaVeiculo) other;

		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}

	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
