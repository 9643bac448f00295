/*
 * Maps a production type in TIPO_PRODUCAO with a generated identificador, a description of at most
 * 10 characters, and a numeric tipo defaulting to 0. The getter annotations drive persistence as
 * well as the query-finder and report metadata, and equals and hashCode compare only the
 * identificador.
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
@Table(name = "TIPO_PRODUCAO")
@DinamycReportClass(name = "Tipo Producao")
@QueryClassFinder(name = "Tipo Producao")
public class TipoProducao implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * A new instance starts with 0. Loading a row replaces it with the stored TIPO value, which
	 * may be null.
	 */
	private Short tipo = 0;

	/** default constructor */
	public TipoProducao() {
	}

	/**
	 * A length of 10 sizes DESCRICAO for short labels only, and nothing here checks the length
	 * before saving.
	 */
	@Column(name = "DESCRICAO", nullable = true, length = 10)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Id
	@Column(name = "ID_TIPO_PRODUCAO", nullable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PRODUCAO")
	@DinamycReportMethods(name = "Id. Tipo Producao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long idTipoProducao) {
		this.identificador = idTipoProducao;
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoProducao)) {
			return false;
		}
		TipoProducao castOther = (TipoProducao) other;
		// Two unsaved instances with null ids are equal, because EqualsBuilder treats a pair of
		// nulls as equal. Saved instances match only when they have the same id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "TIPO")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

}
