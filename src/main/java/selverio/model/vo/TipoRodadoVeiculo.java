/*
 * JPA entity for table TIPO_rodado_veiculo holding an application-assigned identificador, a codigo
 * of up to 2 characters and a descricao of up to 100, mapped through its getters. equals and
 * hashCode use identificador only, and toString joins codigo and descricao.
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
@Table(name = "TIPO_rodado_veiculo")
@DinamycReportClass(name = "Tipo Rodado Veiculo")
public class TipoRodadoVeiculo implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_Rodado_veic")
	@DinamycReportMethods(name = "Id. Tipo Rodado")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Codigo Rodado")
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Descricao Rodado")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Joins with a single dash and prints null for a missing field, so codigo 01 without
		// descricao gives 01-null.
		return getCodigo() + "-" + getDescricao();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof TipoRodadoVeiculo))
			return false;

		final TipoRodadoVeiculo castOther = (TipoRodadoVeiculo) other;
		if (castOther == null)
			return false;
		// Equal only on identificador; two instances whose keys are both null compare equal
		// through EqualsBuilder.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// identificador 7 hashes to 17*37+7 = 636.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
