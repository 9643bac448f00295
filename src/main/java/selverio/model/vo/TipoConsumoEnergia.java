/*
 * Maps TIPO_CONSUMO_ENERGIA as a JPA entity keyed by an id with no generator, plus a two-character
 * code and a description. Equality and hashing both combine identificador and descricao.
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

@Table(name = "TIPO_CONSUMO_ENERGIA")
@Entity
@DinamycReportClass(name="Tipo Consumo Energia")
public class TipoConsumoEnergia implements Serializable{

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "id_tipo_consumo_energia")
	@DinamycReportMethods(name="Id. Tipo Consumo Energia")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Column length 2 limits codigo to two characters in the generated schema.
	 */
	@DinamycReportMethods(name="Codigo")
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name="Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}

	public int hashCode() {

		// Hashes the same two fields that equals compares, keeping equal objects' hashes equal;
		// changing the description changes the hash.
		return new HashCodeBuilder().append(identificador).append(descricao).hashCode();

	}

	public boolean equals(Object obj) {
		if (!(obj instanceof TipoConsumoEnergia))
			return false;

		final TipoConsumoEnergia compareTo = (TipoConsumoEnergia) obj;

		// Both fields must match: two instances with id 1 but different descriptions are unequal,
		// and two with both fields null are equal.
		return new EqualsBuilder().append(this.identificador, compareTo.identificador).append(this.descricao, compareTo.descricao).isEquals();

	}

}
