/*
 * Maps one CBO row as a JPA entity with property access: a code, a description and a Short flag
 * column, keyed by an identifier drawn from the GEN_CBO sequence. Equality and hashing rest on
 * that identifier once it is assigned and on object identity before. Code and description feed
 * both the query finder and dynamic reports, while the flag is annotated for reports only.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Brazilian occupation code (Classificacao Brasileira de Ocupacoes).
 */
@Entity
@Table(name = "CBO")
@QueryClassFinder(name = "CBO")
@DinamycReportClass(name = "CBO")
public class Cbo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String descricao;
	/**
	 * Starts at 0 on every new instance, so a row saved without calling the setter stores 0 rather
	 * than null; loading replaces it with the column value, which the mapping does not forbid from
	 * being null.
	 */
	private Short obrigatoriedadeExameToxicologico = 0;

	@Id
	@Column(name = "ID_CBO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CBO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "OBRIG_EXAME_TOXICOLOGICO")
	@DinamycReportMethods(name = "Obrigatoriedade Exame Toxicologico")
	public Short getObrigatoriedadeExameToxicologico() {
		return obrigatoriedadeExameToxicologico;
	}

	public void setObrigatoriedadeExameToxicologico(Short obrigatoriedadeExameToxicologico) {
		this.obrigatoriedadeExameToxicologico = obrigatoriedadeExameToxicologico;
	}

	/**
	 * Joins code and description with " - ", printing "null" for either one that is unset.
	 */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cbo)) {
			return false;
		}
		Cbo castOther = (Cbo) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// EqualsBuilder compares the two Long ids with equals, not ==, so ids of 500 and 500 match
		// even when they are distinct Long objects outside the boxing cache.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Id 5 hashes to 629 + 5 = 634, and a null id to 629; the value moves when persist fills the
	 * id, so an instance already in a hash set is filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
