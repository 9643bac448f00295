/*
 * Maps classificacao_rotina_periodica, which holds a description and two Short flags, tipo and
 * possuiInformacaoAdicional, both starting at 0. Unlike the other classification entities, it has
 * no Empresa link, no dates and no version column. Identity comes from GEN_CLASSIFICACAO_ROTINA,
 * and it is the only input to equals and hashCode.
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
@Table(name = "classificacao_rotina_periodica")
@QueryClassFinder(name = "Classificacao Rotina Periodica")
@DinamycReportClass(name = "Classificacao Rotina Periodica")
public class ClassificacaoRotinaPeriodica implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Both Short flags default to 0, so an unset flag is stored as 0 rather than null.
	 */
	private Short tipo = 0;
	private Short possuiInformacaoAdicional = 0;
	
	/**
	 * Declared not null and unique, consistent with its role as the key; it stays null until
	 * persist assigns it.
	 */
	@Id
	@Column(name = "ID_CLASSIFICACAO_ROTINA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_ROTINA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Up to 50 characters with no uniqueness constraint, so repeated descriptions are allowed.
	 */
	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "tipo")
	@DinamycReportMethods(name = "tipo")
	public Short getTipo() {
		return tipo;
	}
	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClassificacaoRotinaPeriodica))
			return false;
		ClassificacaoRotinaPeriodica castOther = (ClassificacaoRotinaPeriodica) other;

		// Two instances with the same identificador are equal even if their tipo or description
		// differ.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns the field directly, so it is null when no description was set.
		return descricao;
	}
	@Column(name = "possui_informacao_adicional")
	@DinamycReportMethods(name = "Possui Informaçao Adicional")
	public Short getPossuiInformacaoAdicional() {
		return possuiInformacaoAdicional;
	}
	public void setPossuiInformacaoAdicional(Short possuiInformacaoAdicional) {
		this.possuiInformacaoAdicional = possuiInformacaoAdicional;
	}
	
}
