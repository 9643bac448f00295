/*
 * Persists a bare integration record holding only a sequence-generated key and an optimistic-lock
 * timestamp, with no references of its own. Equality and hashing use identificador alone and fall
 * back to object identity before the first save.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Integration record that produced a payment form group of a settlement; renegotiation detaches
 * it from the group it copies.
 */
@Entity
@Table(name = "INTEG_BAIXA_TIT_GR_BX_FORM")
@QueryClassFinder(name = "Integracao Baixa Titulo Grupo Baixa Formas")
@DinamycReportClass(name = "Integracao Baixa Titulo Grupo Baixa Formas")
public class IntegracaoBaixaTituloGrupoBaixaFormas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the row is persisted; until then toString prints Object's default form.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;

	/**
	 * AUTO with the named generator takes the id from the GEN_INTEG_BAIXA_TIT_GR_BX_FORM sequence
	 * when the row is first saved.
	 */
	@Id
	@Column(name = "ID_INTEG_BAIXA_TIT_GR_BX_FORM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEG_BAIXA_TIT_GR_BX_FORM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: each update stores a new timestamp, and a flush fails when another session
	 * has changed the row since this copy was read.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integracao Baixa Titulo Grupo Baixa Formas: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Besides other types, instanceof rejects null and admits lazy proxy subclasses; ids are
		// read via the getter, which a proxy serves without loading.
		if (!(other instanceof IntegracaoBaixaTituloGrupoBaixaFormas)) {
			return false;
		}
		IntegracaoBaixaTituloGrupoBaixaFormas castOther = (IntegracaoBaixaTituloGrupoBaixaFormas) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Defaults are seed 17 and multiplier 37: an unsaved instance hashes to 629 and id 12 to 641,
	 * so the value shifts when the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
