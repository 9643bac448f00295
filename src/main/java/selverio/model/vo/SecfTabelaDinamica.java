/*
 * Maps rows of secf_tabela_dinamica as a JPA entity read through its getters, each row holding a
 * code, a description, a formula, a type and an entry type as plain strings. The identifier has no
 * generator, so it must be set before the row is persisted. Equality and hashing use that
 * identifier once it is set.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Table(name = "secf_tabela_dinamica")
@Entity
@DinamycReportClass(name = "Sped ECF - Tabela Dinamica de Códigos")
public class SecfTabelaDinamica implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private String formula;
	private String tipo;
	private String tipoLancamento;


	@Id
	@Column(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The declared lengths (6 here, then 500, 1000 and 4 below) bound the columns when the schema
	 * is generated from these annotations.
	 */
	@Column(name = "codigo", length = 6)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "formula", length = 1000)
	@DinamycReportMethods(name = "Formula")
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	@Column(name = "tipo", length = 4)
	@DinamycReportMethods(name = "Tipo")
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}


	/**
	 * An unset part prints as "null", so an entity with only the code X set reads "X - null".
	 */
	@Override
	public String toString() {
		return this.getCodigo() + " - " + this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfTabelaDinamica))
			return false;
		// While either side lacks an identifier, equality falls back to reference identity. The
		// hashCode below gives all such instances the same hash, which is still consistent with
		// this rule.
		if (this.getIdentificador() == null || ((SecfTabelaDinamica) other).getIdentificador() == null)
			return super.equals(other);

		SecfTabelaDinamica castOther = (SecfTabelaDinamica) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Mapped like tipo, with length 4; it is also exposed as a finder field under the label "Tipo
	 * Lancamento".
	 */
	@Column(name = "tipo_lancamento", length = 4)
	@DinamycReportMethods(name = "Tipo de Lancamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoLancamento", name = "Tipo Lancamento") })
	public String getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(String tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}
}
