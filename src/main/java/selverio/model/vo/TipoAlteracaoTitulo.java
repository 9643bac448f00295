/*
 * Maps each title-change type to table TIPO_ALTERACAO_TITULO. The JPA annotations sit on the
 * getters, so the provider uses property access and reads and writes every column through these
 * getters and setters. No generator is declared for the identifier, so callers must set it before
 * persisting. The database rejects a second row with the same codigo through the UNQ1 constraint.
 * The DinamycReport and QueryFieldsFinder annotations give each of the three properties a display
 * name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="TIPO_ALTERACAO_TITULO",uniqueConstraints = {@UniqueConstraint(columnNames ="CODIGO", name = "UNQ1_TIPO_ALTERACAO_TITULO" )})
@DinamycReportClass(name = "Tipo Alteracao Titulo")
public class TipoAlteracaoTitulo implements Serializable {
	
	private Long identificador;
	private String codigo;
	private String descricao;
		
	@Id
	@Column(name = "id_tipo_alteracao_titulo", nullable = false)
	@DinamycReportMethods(name="Identificador")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name="Identificador"))
	public Long getIdentificador() {
		return identificador;
	}

	// Holds at most two characters and is unique across the table, so a duplicate codigo fails at
	// insert or update time rather than in this class.
	@Column(name = "codigo", length= 2)
	@DinamycReportMethods(name="Codigo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "codigo", name="Código"))
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao" , length= 100)
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name="Descrição"))
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Equality uses only the identificador. Two unsaved instances with null ids compare equal, and
	// hashCode is computed from the same field.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoAlteracaoTitulo)) {
			return false;
		}
		TipoAlteracaoTitulo castOther = (TipoAlteracaoTitulo) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identificador alone so that it agrees with equals, and every instance
		// with a null id shares one hash value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Joins code and description with a hyphen. For example, codigo "01" and descricao "Baixa"
		// give "01-Baixa", and a null part is rendered as the text "null".
		return getCodigo() + "-" + getDescricao();
	}
}
