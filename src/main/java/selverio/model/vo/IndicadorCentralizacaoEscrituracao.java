/*
 * Maps table INDICADOR_CENTRAZALIZACAO_ESCRI to a JPA entity holding a generated id, a codigo of
 * up to 10 characters and a descricao of up to 55. The persistence provider reads and writes it
 * through the getters, where the mapping annotations sit. Equality and hashing depend on
 * identificador only, and toString gives the bare descricao.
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
@Table(name = "INDICADOR_CENTRAZALIZACAO_ESCRI")
@QueryClassFinder(name = "Indicador Centralização Escrituração")
@DinamycReportClass(name = "Indicador Centrazalização Escrituração")
public class IndicadorCentralizacaoEscrituracao implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	public IndicadorCentralizacaoEscrituracao() {
	}

	/**
	 * The id is filled on persist from the generator named "sequence", which points at
	 * GEN_IND_CENTRALIZA_ESCRIT, so callers normally leave it null for new rows.
	 */
	@Id
	@Column(name = "ID_IND_CENTRALIZA_ESCRIT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_IND_CENTRALIZA_ESCRIT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 55)
	@DinamycReportMethods(name="Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorCentralizacaoEscrituracao)) {
			return false;
		}
		IndicadorCentralizacaoEscrituracao castOther = (IndicadorCentralizacaoEscrituracao) other;

		// A null other fails the instanceof test above. Two instances whose ids are both null
		// compare equal here, because EqualsBuilder treats a pair of nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Matches equals: every unsaved instance with a null id gets the same hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return this.descricao;
	}

}
