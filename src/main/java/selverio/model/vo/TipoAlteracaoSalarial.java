/*
 * Maps tipo_alteracao_salarial to a JPA entity that holds only a description of up to 30
 * characters and a sequence-generated identificador. equals and hashCode depend on the
 * identificador alone, and toString returns the bare description.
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
@Table(name = "tipo_alteracao_salarial")
@DinamycReportClass(name = "Tipo Alteração Salarial")
@QueryClassFinder(name = "Tipo Alteracao Salarial")
public class TipoAlteracaoSalarial implements Serializable {

	private Long identificador;
	private String descricao;
	
	@Id
	@Column(name = "id_tipo_alteracao")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ALTERACAO_SALARIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 30)
	@DinamycReportMethods(name = " Descrição ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição")	})
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares identificador only, so EqualsBuilder's null handling makes two unsaved instances
	 * equal, and a persisted instance never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof TipoAlteracaoSalarial) ) return false;
		TipoAlteracaoSalarial castOther = (TipoAlteracaoSalarial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single value as equals, so equal objects hash alike; the result changes once
	 * the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns descricao unchanged, so the result can be null.
	 */
	@Override
	public String toString() {
		return descricao;
	}
}
