/*
 * Maps tipo_alteracao_mov_folha to a JPA entity with a description and an ativo flag. A
 * sequence-generated id alone decides equals and hashCode, and toString returns just the
 * description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_alteracao_mov_folha")
@QueryClassFinder(name = "Tipo Alteracao Mov. Folha")
public class TipoAlteracaoMovimentoFolha implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * New instances start with ativo = 1; a loaded row replaces it through setAtivo, with null if
	 * the column is NULL.
	 */
	private Short ativo = 1;

	@Id
	@Column(name = "ID_TIPO_ALTERACAO_MOV_FOLHA", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ALTERACAO_MOV_FOLHA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Compares identificador only, so two unsaved instances with null ids are equal, and null or
	 * another type gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof TipoAlteracaoMovimentoFolha) ) return false;
		TipoAlteracaoMovimentoFolha castOther = (TipoAlteracaoMovimentoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single value as equals, so equal objects hash alike; the result shifts once
	 * the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns the description itself, so the result is null when no description has been set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

}
