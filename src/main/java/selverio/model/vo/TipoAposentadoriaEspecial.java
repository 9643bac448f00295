/*
 * Maps special-retirement types, each with a description and a year, to
 * tipo_aposentadoria_especial. The id comes from sequence GEN_TIPO_APOSENT_ESPECIAL on persist.
 * Equality and the hash both rest on the id alone, with no identity fallback, so unsaved instances
 * behave as one value.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="tipo_aposentadoria_especial")
@DinamycReportClass(name="Tipo Aposentadoria")
public class TipoAposentadoriaEspecial implements Serializable {

	private Long identificador; 
	private String descricao; 
	/**
	 * Starts at 0, so an unset year is stored as 0 rather than NULL unless setAno(null) is called.
	 */
	private Short ano = (short) 0;
	
	@Id
	@Column(name = "ID_TIPO_APOSENT_ESPECIAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_APOSENT_ESPECIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "ano")
	@DinamycReportMethods(name = "ano")
	public Short getAno() {
		return ano;
	}
	
	public void setAno(Short ano) {
		this.ano = ano;
	}

	@Override
	public String toString() {
		// Returns descricao unchanged, which is null for an instance without a description.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof TipoAposentadoriaEspecial) ) return false;
		TipoAposentadoriaEspecial castOther = (TipoAposentadoriaEspecial) other;
		// EqualsBuilder treats two null ids as equal, so any two unsaved instances compare equal
		// whatever their descricao or ano. For example, adding two new ones to a HashSet keeps
		// only the first.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
