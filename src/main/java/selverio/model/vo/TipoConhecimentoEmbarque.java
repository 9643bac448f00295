/*
 * Maps one row of TIPO_CONHECIMENTO_EMBARQUE to a lookup bean with a two-character code and a
 * description of up to 100 characters. The provider assigns the identifier from
 * GEN_TIPO_CONHECIMENTO_EMBARQUE. equals compares identifiers once both are set and uses object
 * identity otherwise. hashCode follows the identifier alone, and toString labels the instance by
 * its identifier.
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
 * Type of bill of lading of an export (the code written in register 1100 of the SPED Fiscal file).
 */
@Entity
@Table(name = "TIPO_CONHECIMENTO_EMBARQUE")
@QueryClassFinder(name = "Tipo Conhecimento Embarque")
@DinamycReportClass(name = "Tipo Conhecimento Embarque")
public class TipoConhecimentoEmbarque implements Serializable {

	/**
	 * A pinned value keeps serialized forms compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_CONHECIMENTO_EMBARQUE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_CONHECIMENTO_EMBARQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most two characters; unlike the identifier, code and description carry
	 * no QueryFieldsFinder entry, only the report label.
	 */
	@Column(name = "CODIGO", length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Identifier 7 gives "Tipo Conhecimento Embarque: 7". Before saving, the result is
		// Object's text, for example selverio.model.vo.TipoConhecimentoEmbarque@275 from hash 629.
		// Code and description never appear.
		return identificador == null ? super.toString() : "Tipo Conhecimento Embarque: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoConhecimentoEmbarque)) {
			return false;
		}
		TipoConhecimentoEmbarque castOther = (TipoConhecimentoEmbarque) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// A saved row and a fresh copy with no identifier are therefore unequal, even when
			// their codes match.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier 7 hashes to 636; a null identifier hashes to 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
