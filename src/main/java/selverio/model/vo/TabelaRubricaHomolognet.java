/*
 * Maps a row of tabela_rubrica_homolognet, a coded entry with a description and three short flags,
 * to a JPA entity. The mapping sits on the getters, so JPA uses property access and reads and
 * writes state through the getter/setter pairs. The identifier is drawn from the
 * GEN_RUBRICA_RESCISAO sequence on first persist, and equality and hashing rest on that identifier
 * alone. The QueryFieldFinder and DinamycReport annotations expose the identifier and labelled
 * columns to the application's search and report builders.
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
@Table(name = "tabela_rubrica_homolognet")
@QueryClassFinder(name = "Tabelas Rubricas Rescisão")
@DinamycReportClass(name = "Tabela Rubricas Rescisão")
public class TabelaRubricaHomolognet implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;
	/**
	 * The defaults 0, 1 and 0 here apply only to new instances; a loaded row overwrites them
	 * through the setters, and a null column gives null.
	 */
	private Short possuiPerc = 0;//Possui perc
	private Short tipoValor = 1;//Tipo valor ou percentual
	private Short compoemBaseCalculo = 0;
	
	@Id
	@Column(name = "ID_RUBRICA_HOMOLOGNET", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RUBRICA_RESCISAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "Codigo", length = 10)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Equality compares only identifiers, and EqualsBuilder treats two nulls as equal, so any two
	 * instances not yet persisted compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaRubricaHomolognet))
			return false;
		TabelaRubricaHomolognet castOther = (TabelaRubricaHomolognet) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, matching equals, so the hash changes when persist assigns the
	 * sequence value; put instances in hash-based collections only after that.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "POSSUI_PERCENTUAL")
	@DinamycReportMethods(name = "Possui Percentual")
	public Short getPossuiPerc() {
		return possuiPerc;
	}

	public void setPossuiPerc(Short possuiPerc) {
		this.possuiPerc = possuiPerc;
	}

	@Column(name="TIPO_VALOR")
	@DinamycReportMethods(name = "Tipo Valor")
	public Short getTipoValor() {
		return tipoValor;
	}

	public void setTipoValor(Short tipoValor) {
		this.tipoValor = tipoValor;
	}
	
	@Column(name = "COMPOE_BASE_CALCULO")
	@DinamycReportMethods(name = "Compoe Base de Calculo")
	public Short getCompoemBaseCalculo() {
		return compoemBaseCalculo;
	}

	public void setCompoemBaseCalculo(Short compoemBaseCalculo) {
		this.compoemBaseCalculo = compoemBaseCalculo;
	}
	
	/**
	 * For codigo "001" and descricao "Saldo" this yields "001 - Saldo"; a null part prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}
	
	
	
	
}
