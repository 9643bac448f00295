/*
 * Persists a periodic exam as its own entity in table exame_periodico, with a sequence-generated
 * key, a description, a day count and a lazily loaded classification. This exam owns two child
 * lists, function items and person items. Each child points back through its rotinaPeriodica
 * property, and saves, deletes and orphan removal cascade from here to them. Equality and hashing
 * use only the identifier, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "exame_periodico")
@QueryClassFinder(name = "Exame Periodico")
@DinamycReportClass(name = "Exame Periodico")
public class ExamePeriodo implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Defaults to 0, so a new exam carries a day count even before one is set.
	 */
	private Integer qtdadeDias = 0;
	/**
	 * Both lists start empty rather than null, so callers can add items to a new exam straight
	 * away.
	 */
	private List<ItemControleExamesFuncao> funcoes = new ArrayList<ItemControleExamesFuncao>();
	private List<ItemControleExamesPessoas> pessoas = new ArrayList<ItemControleExamesPessoas>();
	private ClassificacaoRotinaPeriodica classificacao;

	public ExamePeriodo() {
		super();
	}

	@Id
	@Column(name = "ID_EXAME_PERIODICO", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXAME_PERIODICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns the description as is, so an exam without one prints as null.
		return descricao;
	}

	@Override
	public boolean equals(final Object other) {
		// A null argument fails the instanceof test and returns false. Two exams that both still
		// have a null identifier compare equal, since EqualsBuilder treats two nulls as equal.
		if (!(other instanceof ExamePeriodo))
			return false;
		ExamePeriodo castOther = (ExamePeriodo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "qtdade_dias")
	@DinamycReportMethods(name = "Qtdade de Dias")
	public Integer getQtdadeDias() {
		return qtdadeDias;
	}

	public void setQtdadeDias(Integer qtdadeDias) {
		this.qtdadeDias = qtdadeDias;
	}

	/**
	 * The foreign key lives on the child side (mappedBy), so a new item must have its
	 * rotinaPeriodica set to this exam for the link to be stored. With DELETE_ORPHAN, an item
	 * removed from this list is deleted at flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rotinaPeriodica", cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Funcoes")
	public List<ItemControleExamesFuncao> getFuncoes() {
		return funcoes;
	}

	public void setFuncoes(List<ItemControleExamesFuncao> funcoes) {
		this.funcoes = funcoes;
	}

	/**
	 * Same ownership and orphan rule as the function list: the person item must reference this
	 * exam, and dropping it from the list deletes it.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rotinaPeriodica", cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Pessoas")
	public List<ItemControleExamesPessoas> getPessoas() {
		return pessoas;
	}

	public void setPessoas(List<ItemControleExamesPessoas> pessoas) {
		this.pessoas = pessoas;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoRotinaPeriodica.class)
	@JoinColumn(name = "id_classificacao_rotina")
	@DinamycReportMethods(name = "Classificação Rotina")
	@ForeignKey(name = "FK_1496068045201")
	public ClassificacaoRotinaPeriodica getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ClassificacaoRotinaPeriodica classificacao) {
		this.classificacao = classificacao;
	}

}
