/*
 * Maps a row of table atualzacao_form_lin_pr_item, which links a previous and a current GradeCor,
 * an adjustment percentage and two lists of GradeFormulaProduto: the affected ones and the
 * generated ones. The mapping annotations sit on the getters, so the provider reads and writes
 * state through the getter and setter pairs. Each item belongs to an
 * AtualizacaoFormulacoesLinProd. That parent's itens list is mapped by this class's
 * atualizacaoFormLinProd property, so this side holds the foreign key.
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
import javax.persistence.JoinTable;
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
@Table(name = "atualzacao_form_lin_pr_item")
@DinamycReportClass(name = "Grade de Formulacao do Produto")
public class AtualizacaoFormLinProdItens implements Serializable {

	/**
	 * Generated by the provider on the first save through sequence
	 * GEN_atualzacao_form_lin_pr_item. It is null before that, and equals() and hashCode() see
	 * that null.
	 */
	private Long identificador;
	private GradeCor gradeCorAnt;
	private GradeCor gradeCorAtu;
	private Double percAjuste;

	private List<GradeFormulaProduto> gradesFormAfetadas = new ArrayList<GradeFormulaProduto>();
	private List<GradeFormulaProduto> gradesFormGeradas = new ArrayList<GradeFormulaProduto>();

	private AtualizacaoFormulacoesLinProd atualizacaoFormLinProd;

	/**
	 * Starts at zero because perc_reajuste is declared not null, so a new item can be saved
	 * without calling setPercAjuste.
	 */
	public AtualizacaoFormLinProdItens() {
		percAjuste = 0D;
	}

	@Id
	@Column(name = "ID_atualzacao_form_lin_pr_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_atualzacao_form_lin_pr_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, like every to-one getter here, so the value may be a proxy that loads only when
	 * touched and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor_ant")
	@DinamycReportMethods(name = "Grade Cor Anterior")
	@ForeignKey(name = "FK_atu_form_lin_pr_it_gc_ant")
	public GradeCor getGradeCorAnt() {
		return gradeCorAnt;
	}

	public void setGradeCorAnt(GradeCor gradeCorAnt) {
		this.gradeCorAnt = gradeCorAnt;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor_atu")
	@DinamycReportMethods(name = "Grade Cor Atual")
	@ForeignKey(name = "FK_atu_form_lin_pr_it_gc_at")
	public GradeCor getGradeCorAtu() {
		return gradeCorAtu;
	}

	public void setGradeCorAtu(GradeCor gradeCorAtu) {
		this.gradeCorAtu = gradeCorAtu;
	}

	@Column(name = "perc_reajuste", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Reajuste")
	public Double getPercAjuste() {
		return percAjuste;
	}

	public void setPercAjuste(Double percAjuste) {
		this.percAjuste = percAjuste;
	}

	/**
	 * Saves, updates and merges cascade to the affected rows, but deletes do not. Removing one
	 * from the list only drops its link row in atual_form_lin_gr_afetadas.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods(name = "Grade Formulas Afetadas")
	@JoinTable(name = "atual_form_lin_gr_afetadas", joinColumns = { @JoinColumn(name = "id_atua_form_lin_prod") }, inverseJoinColumns = { @JoinColumn(name = "id_grade_formula_prod") })
	@ForeignKey(name = "FK_atual_form_lin_gr_af_atua", inverseName = "FK_atual_form_lin_gr_af_gr_form")
	public List<GradeFormulaProduto> getGradesFormAfetadas() {
		return gradesFormAfetadas;
	}

	public void setGradesFormAfetadas(List<GradeFormulaProduto> gradesFormAfetadas) {
		this.gradesFormAfetadas = gradesFormAfetadas;
	}

	/**
	 * ALL plus DELETE_ORPHAN deletes the generated rows along with this item, and deletes any row
	 * removed from the list. Hibernate tracks orphans through the collection it loaded, so change
	 * this list in place rather than passing a new one to the setter.
	 */
	@OneToMany
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grade Formulas Geradas")
	@JoinTable(name = "atual_form_lin_gr_geradas", joinColumns = { @JoinColumn(name = "id_atua_form_lin_prod") }, inverseJoinColumns = { @JoinColumn(name = "id_grade_formula_prod") })
	@ForeignKey(name = "FK_ATUAL_FORM_LIN_GR_GER_ATUA_F", inverseName = "FK_ATUAL_FORM_LIN_GR_GER_GR_FOR")
	public List<GradeFormulaProduto> getGradesFormGeradas() {
		return gradesFormGeradas;
	}

	public void setGradesFormGeradas(List<GradeFormulaProduto> gradesFormGeradas) {
		this.gradesFormGeradas = gradesFormGeradas;
	}

	/**
	 * This is the owning side of the parent's itens list. Set it, not only the parent's list, or
	 * id_atualizacao_form_lin_prod is written empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_atualizacao_form_lin_prod")
	@DinamycReportMethods(name = "Atualizacao Formulacoes Linha Prod")
	@ForeignKey(name = "FK_atu_form_lin_pr_it_at_form")
	public AtualizacaoFormulacoesLinProd getAtualizacaoFormLinProd() {
		return atualizacaoFormLinProd;
	}

	public void setAtualizacaoFormLinProd(AtualizacaoFormulacoesLinProd atualizacaoFormLinProd) {
		this.atualizacaoFormLinProd = atualizacaoFormLinProd;
	}

	/**
	 * Compares identificador only. EqualsBuilder treats two nulls as equal, so any two unsaved
	 * items compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof AtualizacaoFormLinProdItens))
			return false;
		AtualizacaoFormLinProdItens castOther = (AtualizacaoFormLinProdItens) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador alone, so the hash changes when the id is generated on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
