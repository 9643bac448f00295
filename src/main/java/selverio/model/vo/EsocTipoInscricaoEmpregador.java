/*
 * JPA entity for ESOC_TP_INSCR_EMPREGADOR, keyed by ID_TIPO_INSCRIC_EMPREGADOR with values from
 * the GEN_ESCO_TP_INSCRIC_EMPREGADOR sequence, holding a code of up to 10 characters and a
 * description of up to 50. Property access through the annotated getters means the provider reads
 * and writes via the accessors. Equality and hashing depend on the id only, while the display text
 * comes from a transformed copy of the description.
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
@Table(name = "ESOC_TP_INSCR_EMPREGADOR")
@QueryClassFinder(name = "Esoc Tipo Inscricao Empregador")
@DinamycReportClass(name = "Esoc Tipo Inscricao Empregador")
public class EsocTipoInscricaoEmpregador implements Serializable{
	
	private Long identificador;
	private String codigo;
	private String descricao;
	
	
	@Id
	@Column(name = "ID_TIPO_INSCRIC_EMPREGADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESCO_TP_INSCRIC_EMPREGADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "codigo")
	public String getCodigo() {
		// Holds up to 10 characters per the column mapping; this getter has a report label but no
		// finder entry, and the same holds for getDescricao.
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// Returns false for null or for an object of another type.
		if (!(other instanceof EsocTipoInscricaoEmpregador)) {
			return false;
		}
		EsocTipoInscricaoEmpregador castOther = (EsocTipoInscricaoEmpregador) other;
		// Only the ids are compared, so two unsaved instances with null ids count as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Based on the id only, so changing the id of an object already held in a hash-based
		// collection leaves it under its old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Unlike the sibling lookups, this upper-cases the text; a null descricao yields null,
	 * and "Cpf" displays as "CPF".
	 */
	@Override
	public String toString() {
		// toUpperCase() with no Locale follows the JVM default locale, so the same description can
		// upper-case differently on machines with different default locales.
		return descricao == null ? null : descricao.toUpperCase();
	}

	
	
	

}
