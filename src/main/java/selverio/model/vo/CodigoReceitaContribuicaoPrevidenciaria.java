/*
 * JPA entity for codigo_receita_contr_prev rows: a manually assigned identifier, a description of
 * up to 100 characters and a code of up to 6 characters. Each getter carries a report label.
 * Equality and hashing use only the identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="codigo_receita_contr_prev")
@DinamycReportClass(name="Cod. Receita Contribuicao Previdenciaria")
public class CodigoReceitaContribuicaoPrevidenciaria implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;

	/**
	 * No generator is declared, so callers must supply the identifier before persisting.
	 */
	@Id
	@Column(name="id_codigo_receita_contr_prev")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Descrição")
	@Column(name="DESCRICAO",length=100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	@DinamycReportMethods(name="Código")
	@Column(name="CODIGO",length=6)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Prints only the description, or null when it is unset.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Matches on identifiers alone. For example, ids 10 and 10 are equal regardless of code or
	 * description, and two null ids are equal as well.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof CodigoReceitaContribuicaoPrevidenciaria) ) return false;
		CodigoReceitaContribuicaoPrevidenciaria castOther = (CodigoReceitaContribuicaoPrevidenciaria) other;
		if(castOther==null){
			return false;
		}
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier only, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	
}
