/*
 * Persists a type record with a description, which AnaliseCustoCelRatOp and
 * AnaliseCustoCelRatOpCel reference through tipoRateio. The description is upper-cased on set and
 * must be unique in the table. While either side of a comparison lacks an id, equals falls back to
 * a case-insensitive description match, so a new type can equal one that is already saved.
 */
package selverio.model.vo;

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
@Table(name = "analise_custo_cel_rat_op_tp", uniqueConstraints = @UniqueConstraint(columnNames = { "DESCRICAO" }, name = "UNQ_ANALISE_CUSTO_CEL_RAT_OP_TP"))
@DinamycReportClass(name = "Analise Custo Producao Celula Rateio Opcional")
public class AnaliseCustoCelRatOpTipo implements Serializable {

	private Long identificador;
	private String descricao;

	@Id
	@Column(name = "ID_anal_custo_cel_rat_op_tp", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_anal_custo_cel_rat_op_tp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	// Upper-cases on every call, including when Hibernate loads a row through this setter under
	// property access. In-memory descriptions are therefore upper-case even if a row was written
	// in another case. A null value is stored as null.
	public void setDescricao(String value) {
		if (value != null) {
			value = value.toUpperCase();
		}
		this.descricao = value;
	}

	// Returns null when no description is set.
	@Override
	public String toString() {
		return getDescricao();
	}

	// Example: a new type "ENERGIA" with a null id equals a saved type with id 5 and "ENERGIA".
	// Two saved types with ids 5 and 7 differ even when their descriptions match. If either
	// description is null, the ids decide, so two unsaved types with null ids compare equal.
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AnaliseCustoCelRatOpTipo))
			return false;
		AnaliseCustoCelRatOpTipo rhs = (AnaliseCustoCelRatOpTipo) obj;
		if ((this.getIdentificador() == null || rhs.getIdentificador() == null) && this.getDescricao() != null && rhs.getDescricao() != null) {
			return this.getDescricao().equalsIgnoreCase(rhs.getDescricao());
		}
		return new EqualsBuilder().append(getIdentificador(), rhs.getIdentificador()).isEquals();
	}

	// Returns the same value for every instance, because equals may match on the description or
	// on the id, and neither field alone gives equal objects equal hashes.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().toHashCode();
	}

}
