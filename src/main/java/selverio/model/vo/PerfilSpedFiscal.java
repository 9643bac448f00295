/*
 * Maps the PERFIL_SPED_FISCAL table as a JPA entity holding a sequence-generated Integer id, a
 * one-character code and a description that the table keeps unique. Equality and hashing use only
 * the id, and toString joins code and description for display.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "PERFIL_SPED_FISCAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PERFIL_SPED_FISCAL", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Perfil SPED Fiscal")
public class PerfilSpedFiscal implements Serializable {

	// Starts at 0 rather than null, so new unsaved instances compare equal to each other and all
	// hash to 17*37 + 0 = 629 until an id is assigned.
	private Integer identificador = 0;
	private String codigo;
	private String descricao;

	public PerfilSpedFiscal() {
	}

	@Id
	@Column(name = "ID_PERFIL_SPED_FISCAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PERFIL_SPED_FISCAL")
	@DinamycReportMethods(name = "Id. Perfil SPED Fiscal")
	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", nullable = false, length = 1)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// DESCRICAO is also covered by the unique constraint UNQ1_PERFIL_SPED_FISCAL, so saving a
	// second profile with the same description fails in the database.
	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Produces, for example, "A - Normal" from code A and description Normal; a field that is
		// still null prints as the text null.
		return codigo + " - " + descricao;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PerfilSpedFiscal))
			return false;
		PerfilSpedFiscal castOther = (PerfilSpedFiscal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
