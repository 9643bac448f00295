/*
 * Maps an ICMS rate for one Produto in one UnidadeFederativa, stored in produto_aliquota_uf.
 * Equality uses the generated identifier once both sides have one and falls back to reference
 * identity otherwise. The hash is built from the same identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "produto_aliquota_uf")
@DinamycReportClass(name = "Produto Aliquota UF")
public class ProdutoAliquotaUF implements Serializable {

	private Long identificador;

	private Produto produto;

	private UnidadeFederativa uf;

	/**
	 * Defaults to 0.0 so an instance saved without a rate still meets the not-null column. Setting
	 * it to null would break that on insert.
	 */
	private Double aliquotaIcms = 0.0;

	@Id
	@Column(name = "ID_produto_aliquota_uf")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_produto_aliquota_uf")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PRODUTO_ALIQ_UF_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne
	@JoinColumn(name = "ID_UF")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_PRODUTO_ALIQ_UF_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	@Column(name = "Aliquota_icms", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Aliquota Icms")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * Object.toString prints the class name and hashCode in hex. Because hashCode is overridden
	 * below, the text reflects the identifier rather than the object's memory identity.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProdutoAliquotaUF)) {
			return false;
		} else if (this.getIdentificador() == null || ((ProdutoAliquotaUF) other).getIdentificador() == null) {
			return super.equals(other);
		} else {
			ProdutoAliquotaUF castOther = (ProdutoAliquotaUF) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
