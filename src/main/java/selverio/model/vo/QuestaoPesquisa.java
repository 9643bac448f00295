/*
 * Maps a questao_pesquisa row as a JPA entity: the question text, a maximum and a minimum grade,
 * and the Pesquisa it belongs to through id_pesquisa. The identifier comes from a sequence,
 * equality and hashing follow that identifier, and toString returns the question text.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "questao_pesquisa")
@QueryClassFinder(name = "Questao Pesquisa")
@DinamycReportClass(name = "Questao Pesquisa")
public class QuestaoPesquisa implements Serializable {
	private Long identificador;
	private String pergunta;
	/**
	 * Both grades default to 0.0, which matches their non-null columns, so a new question can be
	 * inserted without setting them. Neither setter compares the two values.
	 */
	private Double notaMaxima = 0.0;
	private Double notaMinima = 0.0;
	private Pesquisa pesquisa;

	/**
	 * The identifier comes from the GEN_questao_pesquisa sequence and stays null until the entity
	 * is persisted.
	 */
	@Id
	@Column(name = "ID_questao_pesquisa")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_questao_pesquisa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Questao Pesquisa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The mapping limits the question text to 500 characters.
	 */
	@Column(name = "pergunta", length = 500)
	@DinamycReportMethods(name = "Pergunta")
	public String getPergunta() {
		return pergunta;
	}

	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}

	@Column(name = "nota_maxima", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Nota maxima")
	public Double getNotaMaxima() {
		return notaMaxima;
	}

	public void setNotaMaxima(Double notaMaxima) {
		this.notaMaxima = notaMaxima;
	}

	@Column(name = "nota_minima", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Nota minima")
	public Double getNotaMinima() {
		return notaMinima;
	}

	public void setNotaMinima(Double notaMinima) {
		this.notaMinima = notaMinima;
	}

	/**
	 * Compares identifiers only, so two unsaved questions with null identifiers compare equal even
	 * if their texts differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof QuestaoPesquisa))
			return false;
		QuestaoPesquisa castOther = (QuestaoPesquisa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns the question text unchanged, which is null when it has not been set.
	 */
	@Override
	public String toString() {
		return this.getPergunta();
	}

	/**
	 * With no fetch attribute this many-to-one is loaded eagerly, and setting it is what writes
	 * id_pesquisa.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pesquisa")
	@DinamycReportMethods(name = "Pesquisa")
	@ForeignKey(name = "FK_QUESTAO_PESQUISA_PESQUISA")
	public Pesquisa getPesquisa() {
		return pesquisa;
	}

	public void setPesquisa(Pesquisa pesquisa) {
		this.pesquisa = pesquisa;
	}
}
