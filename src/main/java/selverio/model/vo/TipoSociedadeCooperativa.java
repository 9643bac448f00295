/*
 * Maps a TIPO_SOCIEDADE_COOPERATIVA row: a sequence-generated identifier, a code of up to 10
 * characters and a description of up to 300. Getter annotations give JPA property access, and all
 * three properties carry finder and report display names. Equality and hashing use the identifier,
 * with object identity deciding while either id is null, and toString returns the raw description.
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
 * Tipo Sociedade Cooperativa: type of cooperative society (SPED PIS/COFINS M211/M611 IND_TIP_COOP).
 */
@Entity
@Table(name = "TIPO_SOCIEDADE_COOPERATIVA")
@QueryClassFinder(name = "Tipo Sociedade Cooperativa")
@DinamycReportClass(name = "Tipo Sociedade Cooperativa")
public class TipoSociedadeCooperativa implements Serializable {

	/**
	 * Fixes the serialization version instead of letting the runtime compute it from the class.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_SOCIEDADE_COOPERATIVA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_SOCIEDADE_COOPERATIVA")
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

	/**
	 * Length 300 is wider than the descriptions of the sibling types; the setter itself enforces
	 * no limit.
	 */
	@Column(name = "DESCRICAO", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns descricao as is with no fallback, so an instance without a description gives
		// null, and string concatenation renders it as "null".
		return descricao;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoSociedadeCooperativa)) {
			return false;
		}
		TipoSociedadeCooperativa castOther = (TipoSociedadeCooperativa) other;
		// Null on either side sends the comparison to Object.equals, so an unsaved instance equals
		// only itself, and in both orders a saved one never equals an unsaved copy.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 10 gives 17*37+10 = 639, while unsaved instances share 629; setting the id changes
		// the hash of an instance already held in a hashed collection.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
