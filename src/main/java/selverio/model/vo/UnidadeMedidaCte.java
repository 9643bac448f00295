/*
 * Maps UNIDADE_MEDIDA_CTE as a JPA entity with a sequence-generated id, a required description of
 * up to 30 characters, and a required code of up to two characters that must be unique. Equality
 * and hashing use only the identificador, and toString shows the description.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "UNIDADE_MEDIDA_CTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_UNIDADE_MEDIDA_CTE", columnNames = { "CODIGO" }) })
@QueryClassFinder(name = "Unidade de Medida CTe")
@DinamycReportClass(name = "Unidade Medida CTe")
public class UnidadeMedidaCte implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	public UnidadeMedidaCte() {
	}

	@Id
	@Column(name = "ID_UNIDADE_MEDIDA_CTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_MEDIDA_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Unidade Medida CTe")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// NOT NULL is enforced only by the schema; the setter accepts null.
	@Column(name = "DESCRICAO", nullable = false, length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// length 2 sizes the column, and a longer code fails or is truncated by the database, not
	// here.
	@Column(name = "CODIGO", nullable = false, length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "codigo") })
	@DinamycReportMethods(name ="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String toString() {
		// Returns null when descricao is unset.
		return this.getDescricao();
	}

	public boolean equals(Object other) {
		if (!(other instanceof UnidadeMedidaCte)) {
			return false;
		}
		UnidadeMedidaCte castOther = (UnidadeMedidaCte) other;
		// EqualsBuilder treats two null ids as equal, so two unsaved units compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hash depends only on the id; a null id gives 629, which is HashCodeBuilder's 17
		// multiplied by 37.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
