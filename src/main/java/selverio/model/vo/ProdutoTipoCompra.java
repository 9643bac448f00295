/*
 * Maps PRODUTO_tipo_compra as a JPA entity holding a purchase-type description and a short type
 * code under a sequence-generated key; equality and hashing use only that identifier.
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
@Table(name = "PRODUTO_tipo_compra")
@QueryClassFinder(name = "Produto Tipo de Compra")
@DinamycReportClass(name = "Produto Tipo de Compra")
public class ProdutoTipoCompra implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * The type code defaults to 0, so a new row stores 0 in tipo unless the setter changes it.
	 */
	private Short tipo = (short)0;

	@Id
	@Column(name = "ID_PRODUTO_tipo_compra", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO_tipo_compra")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@Override
	public String toString() {

		// String concatenation prints null parts as "null": identifier 7 with description Revenda
		// gives "7-Revenda", and an unsaved one gives "null-Revenda".
		return getIdentificador() + "-" + getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProdutoTipoCompra))
			return false;
		ProdutoTipoCompra castOther = (ProdutoTipoCompra) other;
		// EqualsBuilder treats two null identifiers as equal, so any two unsaved instances compare
		// equal, while an unsaved instance and a saved one never do.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the identifier, so it changes when an unsaved instance receives
		// its key.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
