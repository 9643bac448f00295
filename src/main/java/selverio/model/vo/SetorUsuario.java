/*
 * Maps a row of setor_usuario as a JPA entity holding only a sequence-generated id and a
 * description of up to 100 characters, both exposed to the query finder and the dynamic reports.
 * Equality and hashing use the id alone.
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
@Table(name = "setor_usuario")
@QueryClassFinder(name = "Setor Usuario")
@DinamycReportClass(name = "Setor Usuario")
public class SetorUsuario implements Serializable {

	private Long identificador;
	private String descricao;

	public SetorUsuario() {
	}

	/**
	 * The id is drawn from the GEN_setor_usuario sequence on persist, so it is null on a new
	 * instance until then.
	 */
	@Id
	@Column(name = "id_setor_usuario", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_setor_usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Relacionamento Pessoa Contato")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns null when no description has been set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof already rejects null; past that only ids are compared, so two unsaved
		// instances with null ids are equal.
		if (!(other instanceof SetorUsuario))
			return false;
		SetorUsuario castOther = (SetorUsuario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id, matching equals; the value changes once the sequence assigns an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
