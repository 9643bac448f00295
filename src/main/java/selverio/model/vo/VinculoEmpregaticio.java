/*
 * Maps the VINCULO_EMPREGATICIO lookup table, which holds a sequence-generated identifier, a
 * required two-character unique code and a required description. equals and hashCode compare by
 * identifier, toString joins code and description, and getChavePrimaria exposes the identifier
 * under a second unmapped name.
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

/**
 * Uniqueness of CODIGO is declared here as the named constraint UNQ1_VINCULO_EMPREGATICIO and
 * again on the column.
 */
@Entity
@Table(name = "VINCULO_EMPREGATICIO",
uniqueConstraints=@UniqueConstraint(name="UNQ1_VINCULO_EMPREGATICIO",columnNames={"CODIGO"}))
@DinamycReportClass(name="Vinculo Empregaticio")
public class VinculoEmpregaticio implements Serializable
{
	private Long identificador;
	private String descricao;
	private String codigo;
	

	// The identifier comes from the GEN_VINCULO_EMPREGATICIO sequence on first persist.
	@Id
	@Column(name = "ID_VINCULO_EMPREGATICIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VINCULO_EMPREGATICIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Id. Vinculo Empregaticio")
	public Long getIdentificador() {
		return identificador;
	}
	

	// The code is required, unique and at most 2 characters.
	@Column(name="Codigo", length=2, nullable=false, unique=true)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name="Descricao", length=300, nullable=false)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// Equality depends only on the identifiers, compared through EqualsBuilder.
	public boolean equals(Object other) {
		if (!(other instanceof VinculoEmpregaticio))
			return false;
		VinculoEmpregaticio castOther = (VinculoEmpregaticio) other;
		if(castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	 // This reads the fields directly, so codigo "01" with descricao "X" gives "01 - X", and a
	 // null field prints as null.
	 public String toString() {
	       return this.codigo + " - " + this.descricao;
	    }

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// @Transient keeps this getter out of the mapping. It returns the same value as
	// getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
}
