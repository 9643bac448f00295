/*
 * Maps each PORTE_ESTABELECIMENTO row to a short code and description, with the id generated from
 * GEN_PORTE_ESTABELECIMENTO and the getters annotated for the query finder and dynamic reports.
 * Equality and hashing use only the id, and toString joins code and description.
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
@Table(name = "PORTE_ESTABELECIMENTO")
@QueryClassFinder(name = "Recisão")
@DinamycReportClass(name = "Recisão")
public class PorteEstabelecimento implements Serializable{

	private Long identificador;
	/**
	 * At most two characters, the declared length of the codigo column.
	 */
	private String codigo;
	private String descricao;

	public PorteEstabelecimento() {
	}

	/**
	 * Declared non-null and unique and filled by the generator on persist, so new instances are
	 * saved with this left unset.
	 */
	@Id
	@Column(name = "ID_PORTE_ESTABELECIMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PORTE_ESTABELECIMENTO")
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 2)
	@DinamycReportMethods(name = "codigo")
	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Matches on the id alone, so all unsaved instances, whose ids are null, equal one another.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PorteEstabelecimento)) {
			return false;
		}
		PorteEstabelecimento castOther = (PorteEstabelecimento) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * String concatenation turns a missing part into the text null, e.g. codigo 01 with no
	 * descricao gives 01-null.
	 */
	public String toString() {
		return this.codigo + "-" + this.descricao;
	}
}
