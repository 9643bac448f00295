/*
 * Maps each POSICAO_MOTOR row to an id and description, exposed to query finders and dynamic
 * reports through the annotated getters. The id has no generator, so the caller must assign it
 * before the row is persisted. Equality uses the id once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "POSICAO_MOTOR")
@QueryClassFinder(name = "Posicao Motor")
@DinamycReportClass(name = "Posicao Motor")
public class PosicaoMotor implements Serializable {

	private Long identificador;
	private String descricao;

	public PosicaoMotor() {
	}

	@Id
	@Column(name = "ID_POSICAO_MOTOR", nullable = false)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "descricao", name = "Descricao")
	})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the description unchanged, which is null when none was set.
	 */
	public String toString() {
		return descricao;
	}

	/**
	 * Falls back to Object identity when either id is null, so an unsaved instance equals only
	 * itself; once both ids are set they decide. hashCode still hashes the id, so all null-id
	 * instances share one hash, which stays consistent because unequal objects may share a hash.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PosicaoMotor)) {
			return false;
		}
		PosicaoMotor castOther = (PosicaoMotor) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
