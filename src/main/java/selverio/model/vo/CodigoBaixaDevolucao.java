/*
 * JPA entity for CODIGO_BAIXA_DEVOLUCAO: a sequence-generated identifier plus a code and a
 * description. Both are required, and each must be unique across the table. Getters carry the
 * mapping and the report labels. Equality rests on the identifier alone.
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

/**
 * The two separate unique constraints mean a repeated code or a repeated description is rejected
 * on its own, not only the pair.
 */
@Entity
@Table(name = "CODIGO_BAIXA_DEVOLUCAO", uniqueConstraints = { 
		@UniqueConstraint(name = "UNQ1_CODIGO_BAIXA_DEVOLUCAO", columnNames = { "CODIGO" }),
		@UniqueConstraint(name = "UNQ2_CODIGO_BAIXA_DEVOLUCAO", columnNames = { "DESCRICAO" })})
@DinamycReportClass(name = "Código Baixa Devolução")
public class CodigoBaixaDevolucao implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	
	@Id
	@Column(name = "ID_CODIGO_BAIXA_DEVOLUCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CODIGO_BAIXA_DEVOLUCAO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Not null and at most 2 characters, so longer values fail when written, depending on the
	// database.
	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	// Not null and at most 40 characters, and also covered by the second unique constraint.
	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Joins code and description with " - ". For example, code "01" and description "Exemplo" give
	// "01 - Exemplo", and an unset field prints as "null".
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}
	
	// A null argument fails the instanceof test, so the cast never sees null. Identifiers are then
	// compared, and two null ids count as equal.
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof CodigoBaixaDevolucao) ) return false;
		CodigoBaixaDevolucao castOther = (CodigoBaixaDevolucao) other;		
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes only the identifier, consistent with equals.
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}
	
}
