/*
 * Maps a PIS/COFINS incidence row holding a code of up to two characters and a description of up
 * to 40, both unique and not null, with ids drawn from GEN_INCIDENCIA_PIS_COFINS. Equality and
 * hashing rest on identificador only, and toString joins code and description.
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

@Entity
@Table(name = "INCIDENCIA_PIS_COFINS", uniqueConstraints = {
		@UniqueConstraint(name = "UNQ1_INCIDENCIA_PIS_COFINS", columnNames = { "CODIGO" }),
		@UniqueConstraint(name = "UNQ2_INCIDENCIA_PIS_COFINS", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Incidencia Pis/Cofins")
public class IncidenciaPisCofins implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long identificador;
	private String codigo;
	private String descricao;

	// Unlike the other incidence entities, the id is also offered to the query finder, labelled
	// Identificador. It stays null until the entity is persisted.
	@Id
	@Column(name = "id_incidencia_pis_cofins", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INCIDENCIA_PIS_COFINS")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "codigo", unique = true, nullable = false, length = 2)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", unique = true, nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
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

	// Uses the id's hash, or 0 for a null id, matching equals, which compares the id alone.
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	// Two instances with null ids compare equal through EqualsBuilder; null and other types fail
	// the instanceof test.
	public boolean equals(Object other) {
		if (!(other instanceof IncidenciaPisCofins)) {
			return false;
		}
		IncidenciaPisCofins castOther = (IncidenciaPisCofins) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// For example, codigo "01" with descricao "Abc" yields "01-Abc"; a null field appears as
	// "null".
	public String toString() {
		return getCodigo() + "-" + getDescricao();
	}
}
