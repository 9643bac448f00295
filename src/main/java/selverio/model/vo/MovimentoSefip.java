/*
 * JPA entity for table MOVIMENTO_SEFIP: a short code, a description and a recolherFgts flag per
 * row. The code is unique both at column level and through the named table constraint
 * UNQ1_MOVIMENTO_SEFIP. Equality and hashing use only the sequence-generated id, and
 * getChavePrimaria returns that same id without being mapped.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "MOVIMENTO_SEFIP", uniqueConstraints = @UniqueConstraint(name = "UNQ1_MOVIMENTO_SEFIP", columnNames = { "CODIGO" }))
@DinamycReportClass(name = "Movimento SEFIP")
public class MovimentoSefip implements Serializable {
	
	private Long identificador;
	private	String	descricao;
	private	String	codigo;
	// Kept as a Short defaulting to 0 rather than a boolean. The mapped column sets no nullable
	// flag, so null can also be stored.
	private	Short	recolherFgts = 0;

	public MovimentoSefip() {
	}

	@Id
	@Column(name = "ID_MOVIMENTO_SEFIP", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MOVIMENTO_SEFIP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Aliquota Movimento SEFIP" )		
	public Long getIdentificador() {		
		return this.identificador;
	}
	

	// At most 2 characters and required. A second row with an existing code is rejected by the
	// unique constraint.
	@Column(name = "codigo", unique = true, nullable = false, insertable = true, updatable = true, length = 2)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo Afastamento")})
	public String getCodigo() {
		return this.codigo;
	}


	@Column(name = "descricao", unique = false, nullable = false, insertable = true, updatable = true, length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	public String getDescricao() {
		return this.descricao;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}


	@Override
	public boolean equals(final Object other) {

		if (!(other instanceof MovimentoSefip)) {
			return false;
		}

		final MovimentoSefip castOther = (MovimentoSefip) other;

		if(castOther == null){
			return false;
		}
		// Compares ids only, so two unsaved instances with null ids are equal and saved rows match
		// by id alone.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}


	@Override
	public String toString() {
		// Built by string concatenation, so code "01" with description "Normal" gives "01 -
		// Normal", and unset fields print as "null".
		return this.codigo + " - " + this.descricao;
	}


	@Override
	public int hashCode() {
		// Uses the same id as equals, so the hash changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// @Transient keeps this getter from being mapped as a column, which property access would
	// otherwise do for every getter.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Column(name="recolher_fgts")
	@DinamycReportMethods(name = "Possui Recolhimento do FGTS")
	public Short getRecolherFgts() {
		return recolherFgts;
	}

	public void setRecolherFgts(Short recolherFgts) {
		this.recolherFgts = recolherFgts;
	}
	
}
