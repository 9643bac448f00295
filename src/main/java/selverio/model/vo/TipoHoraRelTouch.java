/*
 * Maps tipo_hora_rel_touch rows to a JPA entity with a generated id, a description of up to 200
 * characters and two Short fields, tipoHora and padrao, that the constructor starts at 0. Equality
 * and hashing go by id alone, and toString returns the description. The table declares no unique
 * constraint and no version column, so duplicate descriptions are accepted and concurrent updates
 * are not version-checked.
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
@Table(name = "tipo_hora_rel_touch")
@QueryClassFinder(name = "Tipo Hora Relacionamento Touch")
@DinamycReportClass(name = "Tipo Hora Relacionamento Touch")
public class TipoHoraRelTouch implements Serializable {

	private Long identificador;

	private String descricao;

	private Short tipoHora;

	private Short padrao;

	/**
	 * The zeros apply only to new instances; loaded rows receive their stored values through the
	 * setters.
	 */
	public TipoHoraRelTouch() {
		tipoHora = 0;
		padrao = 0;
	}

	/**
	 * The id stays null until persist draws it from GEN_tipo_hora_rel_touch.
	 */
	@Id
	@Column(name = "id_tipo_hora_rel_touch", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_hora_rel_touch")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "tipo_hora")
	@DinamycReportMethods(name = "Tipo Hora")
	public Short getTipoHora() {
		return tipoHora;
	}

	public void setTipoHora(Short tipoHora) {
		this.tipoHora = tipoHora;
	}

	@Column(name = "padrao")
	@DinamycReportMethods(name = "Padrao")
	public Short getPadrao() {
		return padrao;
	}

	public void setPadrao(Short padrao) {
		this.padrao = padrao;
	}

	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Only the ids are compared, so two unsaved instances whose ids are both null count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof TipoHoraRelTouch) ) return false;
		TipoHoraRelTouch castOther = (TipoHoraRelTouch) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
