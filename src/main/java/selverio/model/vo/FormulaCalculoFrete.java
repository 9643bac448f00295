/*
 * Maps one freight-calculation formula to the formula_calculo_frete table: a description, a
 * condition text and a calculation text, linked to a freight calculation table and a freight
 * component, and owning its list of formula variables. Mapping annotations sit on the getters, so
 * the JPA provider reads and writes state through these getters and setters. The related rows are
 * loaded lazily. Identity is by generated identifier once one exists, and by object reference
 * before that.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "formula_calculo_frete")
@DinamycReportClass(name = "Fórmula Cálculo Frete")
public class FormulaCalculoFrete implements Serializable{
	
	private Long identificador;
	private String descricao;
	private String condicaoAplicacao;
	private String calculo;
	private TabelaCalculoFrete tabelaCalculoFrete;
	private List<VariavelFormulaCalcFrete> variavelFormulaCalcFrete;
	private ComponenteFrete componenteFrete;
	
	public FormulaCalculoFrete() {
		// Starts with an empty list so variables can be added to a new formula before it is first
		// saved, without a null check.
		variavelFormulaCalcFrete = new ArrayList<VariavelFormulaCalcFrete>();
	}

	@Id
	@Column(name = "ID_FORMULA_CALCULO_FRETE")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORMULA_CALCULO_FRETE")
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

	@Column(name = "condicao_aplicacao", length = 500)
	@DinamycReportMethods(name = "Condição da Aplicação")
	public String getCondicaoAplicacao() {
		return condicaoAplicacao;
	}

	public void setCondicaoAplicacao(String condicaoAplicacao) {
		this.condicaoAplicacao = condicaoAplicacao;
	}

	@Column(name = "calculo", length = 500)
	@DinamycReportMethods(name = "Cálculo")
	public String getCalculo() {
		return calculo;
	}

	public void setCalculo(String calculo) {
		this.calculo = calculo;
	}
	
	/**
	 * mappedBy makes each variable's formulaCalculoFrete the owning side, so a variable whose
	 * back-reference is not set gets no link column written. ALL cascades save and delete from the
	 * formula, and DELETE_ORPHAN deletes a variable's row when it is removed from this list.
	 */
	@OneToMany(mappedBy = "formulaCalculoFrete", fetch = FetchType.LAZY)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Variáveis Fórmula Calc. Frete")
	public List<VariavelFormulaCalcFrete> getVariavelFormulaCalcFrete() {
		return variavelFormulaCalcFrete;
	}
	
	/**
	 * With DELETE_ORPHAN, Hibernate expects the same collection instance on a loaded formula, so
	 * clear and refill the list from the getter rather than swapping in a new one.
	 */
	public void setVariavelFormulaCalcFrete(List<VariavelFormulaCalcFrete> variavelFormulaCalcFrete) {
		this.variavelFormulaCalcFrete = variavelFormulaCalcFrete;
	}
	
	@ManyToOne(targetEntity = TabelaCalculoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tabela_calculo_frete")
	@DinamycReportMethods(name = "Tabela Cálculo Frete")
	@ForeignKey(name = "FK_TABELA_FRETE")
	public TabelaCalculoFrete getTabelaCalculoFrete() {
		return tabelaCalculoFrete;
	}
	
	public void setTabelaCalculoFrete(TabelaCalculoFrete tabelaCalculoFrete) {
		this.tabelaCalculoFrete = tabelaCalculoFrete;
	}
	
	@ManyToOne(targetEntity = ComponenteFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COMPONENTE_FRETE")
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name = "FK_FORMULA_CALCULO_FRETE_1")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}
	
	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}
	
	public String toString() {
		// Returns the raw description, which is null until one is set.
		return descricao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof FormulaCalculoFrete))
			return false;
		FormulaCalculoFrete castOther = (FormulaCalculoFrete) other;
		// Unsaved instances fall back to reference equality, so two new formulas with the same
		// text are unequal. Two loaded copies with identifier 7 are equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Every instance with a null identifier gets the same hash value, and an instance's hash
		// changes once its identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}


}
