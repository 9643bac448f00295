/*
 * JPA lookup entity for a RAIS leave code: a generated identifier, a code of at most two
 * characters that is unique at both column and table level, and a description. Equality and
 * hashing use the identifier only, and toString builds the code-and-description label.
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
@Table(name = "AFASTAMENTO_RAIS", uniqueConstraints = @UniqueConstraint(name = "UNQ1_AFASTAMENTO_RAIS", columnNames = "CODIGO"))
@DinamycReportClass(name = "Afastamento Rais")
public class AfastamentoRais implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name = "ID_AFASTAMENTO_RAIS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AFASTAMENTO_RAIS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Uniqueness is declared both here and in the table's UNQ1_AFASTAMENTO_RAIS constraint, so
	 * inserting a duplicate code fails at the database.
	 */
	@Column(name = "codigo", nullable = false, unique = true, length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", nullable = false, length=120)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Descrição")
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Matches on identifier alone; two unsaved instances with null ids are equal because
	 * EqualsBuilder treats two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AfastamentoRais)) {
			return false;
		}
		AfastamentoRais castOther = (AfastamentoRais) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Joins code and description with " - ": code "10" and description "Leave" give "10 - Leave",
	 * and unset fields print as "null".
	 */
	@Override
	public String toString() {
		return this.codigo + " - " + descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
