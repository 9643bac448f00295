/*
 * Maps the NAT_DEDUCAO_SPED_PISCOFINS table, a list of entries with a required numeric code and a
 * required description of up to 40 characters. The id has no generator, so identificador must be
 * assigned before the row is persisted. Equality follows the id, falling back to object identity
 * while either id is null, and toString prints code and description.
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
@Table(name = "NAT_DEDUCAO_SPED_PISCOFINS")
@DinamycReportClass(name = "Natureza Deducoes SPED PIS COFINS")
public class NaturezaDeducoesSpedPisCofins implements Serializable{

	private Long identificador;
	private String descricao;
	private Short codigo;

	public NaturezaDeducoesSpedPisCofins() {
		// codigo starts at 0 so toString and the not-null CODIGO column have a value before any
		// caller sets one.
		this.codigo = 0;
	}

	@Id
	@Column(name = "ID_NAT_DEDUCAO_SPED_PISCOFINS", nullable = false)
	@DinamycReportMethods(name = "Id. Natureza Deducoes SPED PIS COFINS")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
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

	@Column(name = "CODIGO", nullable = false)
	@DinamycReportMethods(name = "Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		// For example, codigo 3 and descricao "Outras" give "3 - Outras". codigo must be non-null
		// here; only the constructor default keeps it so, since setCodigo accepts null.
		return this.getCodigo().toString() + " - " + this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof NaturezaDeducoesSpedPisCofins) ) return false;
		if ( this.getIdentificador() == null || ((NaturezaDeducoesSpedPisCofins) other).getIdentificador() == null) return super.equals(other);
		NaturezaDeducoesSpedPisCofins castOther = (NaturezaDeducoesSpedPisCofins) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
