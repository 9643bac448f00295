/*
 * Maps table TABELA_PRECO_CODIGO, which holds nothing but a sequence-generated identificador. With
 * no other columns, a row's whole content is the number drawn from GEN_TABELA_PRECO_CODIGO, and
 * equals, hashCode and toString are all built on that number.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Code of a price table.
 */
@Entity
@Table(name = "TABELA_PRECO_CODIGO")
@QueryClassFinder(name = "Tabela Preco Codigo")
@DinamycReportClass(name = "Tabela Preco Codigo")
public class TabelaPrecoCodigo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;

	/**
	 * nullable=false and unique=true only shape the generated DDL; the primary key already implies
	 * both.
	 */
	@Id
	@Column(name = "ID_TABELA_PRECO_CODIGO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_CODIGO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		// Before the id exists it falls back to Object.toString (class name and hash); with id 12
		// it returns "Tabela Preco Codigo: 12".
		return identificador == null ? super.toString() : "Tabela Preco Codigo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoCodigo)) {
			return false;
		}
		TabelaPrecoCodigo castOther = (TabelaPrecoCodigo) other;
		// With either id null, Object.equals compares references.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, so it shifts when an unsaved instance receives its id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
