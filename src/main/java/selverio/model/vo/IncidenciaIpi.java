/*
 * Maps an IPI incidence row with a code of up to two characters, a description of up to 40 and a
 * calculaIpi Integer flag. Code and description are unique both at column level and through the
 * table's named constraints. Ids come from GEN_INCIDENCIA_IPI, and equality and hashing use that
 * id alone.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;

@Entity
@Table(name = "INCIDENCIA_IPI", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_INCIDENCIA_IPI", columnNames = { "DESCRICAO" }), @UniqueConstraint(name = "UNQ1_INCIDENCIA_IPI", columnNames = { "CODIGO" }) })
@QueryClassFinder(name = "Incidência IPI")
@DinamycReportClass(name = "Incidencia IPI")
public class IncidenciaIpi implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long identificador;
	private String codigo;
	private String descricao;
	// Defaults to 0 because calcula_ipi is declared not nullable.
	private Integer calculaIpi = 0;

	// The id stays null until persisted; both equals and hashCode read it.
	@Id
	@Column(name = "id_incidencia_ipi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INCIDENCIA_IPI")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "codigo", length = 2, unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", length = 40, unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "calcula_ipi", nullable = false)
	@DinamycReportMethods(name = "Calcula IPI")
	public Integer getCalculaIpi() {
		return calculaIpi;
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

	public void setCalculaIpi(Integer calculaIpi) {
		this.calculaIpi = calculaIpi;
	}

	// Returns the id's own hash, or 0 while the id is null, so it agrees with equals, which also
	// compares only the id.
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	// instanceof rejects null and other types. Two instances with null ids are equal, since
	// EqualsBuilder treats two nulls as equal.
	public boolean equals(Object other) {
		if (!(other instanceof IncidenciaIpi)) {
			return false;
		}
		IncidenciaIpi castOther = (IncidenciaIpi) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// For example, codigo "50" and descricao "Abc" produce "50-Abc"; a null part prints as "null".
	public String toString() {
		return getCodigo() + "-" + getDescricao();
	}
}
