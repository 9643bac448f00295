/*
 * Maps one row of avaliador_exp_formulas, which holds a description, an application condition and
 * a formula text, and links it to a parent AvaliadorExpressoes through the id_avaliador_expressoes
 * column. The mapping annotations sit on the getters, so Hibernate reads and writes state through
 * these getter and setter pairs rather than the fields. Identity, equality and hashing all rest on
 * the sequence-generated identificador, and data_atualizacao serves as the optimistic-lock
 * version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "avaliador_exp_formulas")
@DinamycReportClass(name = "Avaliador Expressoes e Formulas")
public class AvaliadorExpFormulas implements Serializable {

	private Long identificador;
	private String descricao;
	private String condAplicacao;
	private String formula;
	private AvaliadorExpressoes avaliadorExpressoes;
	private Timestamp dataAtualizacao;
	private Integer codigo;
	/**
	 * New formulas start with ativo set to 1 unless a loaded row or a setter call replaces it.
	 */
	private Short ativo = 1;

	/**
	 * The id is drawn from the database sequence GEN_avaliador_exp_formulas when the entity is
	 * first persisted, and it stays null until then.
	 */
	@Id
	@Column(name = "ID_avaliador_exp_formulas", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_avaliador_exp_formulas")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Descricao", length = 500)
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "cond_aplicacao", length = 5000)
	@DinamycReportMethods(name = "Condicao Aplicacao")
	public String getCondAplicacao() {
		return condAplicacao;
	}

	public void setCondAplicacao(String condAplicacao) {
		this.condAplicacao = condAplicacao;
	}

	@Column(name = "formula", length = 5000)
	@DinamycReportMethods(name = "Formula")
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * This side owns the foreign key, because the parent's formulas list is mapped by this
	 * property. Only the value set here decides which AvaliadorExpressoes the row points to. It is
	 * fetched lazily, so the returned object may be an uninitialised proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_avaliador_expressoes")
	@DinamycReportMethods(name = "Avaliador Expressoes")
	@org.hibernate.annotations.ForeignKey(name = "FK_ava_exp_form_av_expr")
	public AvaliadorExpressoes getAvaliadorExpressoes() {
		return avaliadorExpressoes;
	}

	public void setAvaliadorExpressoes(AvaliadorExpressoes avaliadorExpressoes) {
		this.avaliadorExpressoes = avaliadorExpressoes;
	}

	/**
	 * Hibernate stamps this timestamp on each update and checks it in the update's where clause.
	 * Saving a copy whose timestamp is older therefore fails instead of overwriting a newer
	 * change.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Returns descricao as it is, so the result is null when no description was set.
	 */
	public String toString() {
		return this.getDescricao();

	}

	/**
	 * Compares only identificador, so two instances that both still have a null id count as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof AvaliadorExpFormulas))
			return false;
		AvaliadorExpFormulas castOther = (AvaliadorExpFormulas) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field as equals, so the hash of a new instance changes once its id is
	 * generated.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Codigo is mapped like the other columns but carries no DinamycReportMethods annotation.
	 */
	@Column(name = "codigo")
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
