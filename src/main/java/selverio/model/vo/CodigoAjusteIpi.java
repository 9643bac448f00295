/*
 * JPA entity for codigo_ajuste_ipi rows: a manually assigned identifier, a description of up to
 * 300 characters, a code of up to 3 characters and a short utilizacao value. Mapping goes through
 * the annotated getters, and each getter also carries a report label. Equality and hashing use
 * only the identifier.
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
@Table(name="codigo_ajuste_ipi")
@DinamycReportClass(name="Cód. Ajuste Ipi")
public class CodigoAjusteIpi implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;
	/**
	 * Starts at 0, so a new instance persists a non-null value in the utilizacao column unless the
	 * setter replaces it.
	 */
	private Short utilizacao = 0;
	
	@Id
	@Column(name="id_codigo_ajuste_ipi")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Descrição")
	@Column(name="DESCRICAO",length=300)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	@DinamycReportMethods(name="Código")
	@Column(name="CODIGO",length=3)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Shows only the description, so instances with the same text look alike in printed output.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Compares identifiers only. For example, ids 3 and 3 match even when the codes differ, and
	 * two null ids also match.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof CodigoAjusteIpi) ) return false;
		CodigoAjusteIpi castOther = (CodigoAjusteIpi) other;
		if(castOther==null){
			return false;
		}
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, matching equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	/**
	 * The report label is attached to this getter rather than the field, in line with the
	 * getter-based mapping.
	 */
	@Column(name="utilizacao")
	@DinamycReportMethods(name="Utilização")
	public Short getUtilizacao() {
		return utilizacao;
	}
	public void setUtilizacao(Short utilizacao) {
		this.utilizacao = utilizacao;
	}
	
	
}
