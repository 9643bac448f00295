/*
 * Maps a requisition nature, an identifier from a sequence plus a description of up to 100
 * characters, to table natureza_requisicao. Both fields are offered to the query finder and to
 * dynamic reports. Instances with ids compare by id, and instances without one compare by
 * reference.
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
@Table(name = "natureza_requisicao")
@DinamycReportClass(name = "Natureza da Requisicao")
@QueryClassFinder(name = "Natureza da Requisição")
public class NaturezaRequisicao implements Serializable {

	/**
	 * Generated from sequence GEN_natureza_requisicao on persist and null before that.
	 */
	private Long identificador;
	private String descricao;

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public NaturezaRequisicao() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_natureza_requisicao")
	@Column(name = "ID_natureza_requisicao", unique = true, nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	

	/**
	 * If either side has no id yet, this falls back to Object.equals, so an unsaved instance
	 * equals only itself. With ids on both sides, 5 and 5 are equal even for different objects.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof NaturezaRequisicao))
			return false;
		if (getIdentificador() == null || ((NaturezaRequisicao) other).getIdentificador() == null)
			return super.equals(other);
		NaturezaRequisicao castOther = (NaturezaRequisicao) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With a null id, HashCodeBuilder's start values give 17 * 37 = 629. Every unsaved instance
	 * therefore shares hash 629 until an id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Concatenation prints nulls as text. Id 7 with description "Consumo" gives "7 - Consumo", and
	 * an empty new instance gives "null - null".
	 */
	public String toString() {
		return identificador+" - "+descricao;
	}

}
