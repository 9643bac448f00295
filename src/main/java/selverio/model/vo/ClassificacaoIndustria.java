/*
 * Maps CLASSIFICACAO_INDUSTRIA rows as a JPA entity with property access, each a two-character
 * code with a description, keyed by an identifier from the GEN_CLASSIFICACAO_INDUSTRIA sequence.
 * Code and description are both exposed to the query finder and to dynamic reports. Equality and
 * hashing follow the identifier once it exists and object identity before; toString shows the code
 * and description instead.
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
 * Industrial classification of the establishment (SPED fiscal register 0002, CLAS_ESTAB_IND).
 */
@Entity
@Table(name = "CLASSIFICACAO_INDUSTRIA")
@QueryClassFinder(name = "Classificacao Industria")
@DinamycReportClass(name = "Classificacao Industria")
public class ClassificacaoIndustria implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_CLASSIFICACAO_INDUSTRIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_INDUSTRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Length 2 limits the column, not the setter: a longer string is accepted here and only the
	 * database can reject it.
	 */
	@Column(name = "CODIGO", length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Shows the code then the description, for example "00 - Exemplo"; an unset part prints as
	 * "null".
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
		if (!(other instanceof ClassificacaoIndustria)) {
			return false;
		}
		ClassificacaoIndustria castOther = (ClassificacaoIndustria) other;
		// If either side lacks an id, Object.equals decides, so an unsaved copy never equals a
		// loaded row even with the same codigo.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Id 10 hashes to 629 + 10 = 639; a null id gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
