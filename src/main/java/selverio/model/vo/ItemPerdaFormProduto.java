/*
 * Stores an estimated loss figure in table item_perda_form_prod. The figure links one
 * GradeFormulaProduto to a second GradeFormulaProduto recorded as the loss, under a TipoProducao.
 * Annotations on the getters give Hibernate property access, and the identifier comes from the
 * GEN_item_perd_form_prod sequence. The three associations use the many-to-one default, EAGER
 * fetch, so each record loads with all three.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_perda_form_prod")
@DinamycReportClass(name = "Item Perda Form Prod.")
public class ItemPerdaFormProduto implements Serializable {

	private Long identificador;
	private GradeFormulaProduto gradeFormulaProduto;
	private GradeFormulaProduto gradeFormulaProdutoPerda;
	private TipoProducao tipoProducao;
	/**
	 * Starts at 0.0 because the estimativa column is declared nullable = false. A new row saved
	 * without an estimate therefore stores zero.
	 */
	private Double estimativa = 0.0;

	@Id
	@Column(name = "ID_item_perd_form_prod", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_perd_form_prod")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returns the identifier's own hash, or 0 while it is null. Equal identifiers hash equally, as
	 * equals requires.
	 */
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	/**
	 * Equality rests on the identifier alone through EqualsBuilder. Any argument that is not an
	 * ItemPerdaFormProduto, including null, gives false before the cast.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemPerdaFormProduto))
			return false;
		ItemPerdaFormProduto castOther = (ItemPerdaFormProduto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	@ManyToOne
	@JoinColumn(name = "ID_TIPO_PRODUCAO")
	@DinamycReportMethods(name = "Tipo Producao")
	@ForeignKey(name="FK_ITEM_PERDA_FORM_PROD_TP")
	public TipoProducao getTipoProducao() {
		return tipoProducao;
	}

	public void setTipoProducao(TipoProducao tipoProducao) {
		this.tipoProducao = tipoProducao;
	}

	/**
	 * This and gradeFormulaProdutoPerda point at the same entity type through separate columns,
	 * id_grade_form_prod and id_grade_form_prod_perda, so one record can reference two different
	 * formula grids.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_form_prod")
	@DinamycReportMethods(name = "Grade Form. Produto")
	@ForeignKey(name = "FK_ITEM_PERDA_FORM_PROD_GR_FORM")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	@ManyToOne
	@JoinColumn(name = "id_grade_form_prod_perda")
	@DinamycReportMethods(name = "Grade Form. Produto Perda")
	@ForeignKey(name = "FK_ITEM_PERDA_FORM_PROD_G_F")
	public GradeFormulaProduto getGradeFormulaProdutoPerda() {
		return gradeFormulaProdutoPerda;
	}

	public void setGradeFormulaProdutoPerda(GradeFormulaProduto gradeFormulaProdutoPerda) {
		this.gradeFormulaProdutoPerda = gradeFormulaProdutoPerda;
	}

	@Column(name = "estimativa", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Estimativa")
	public Double getEstimativa() {
		return estimativa;
	}

	public void setEstimativa(Double estimativa) {
		this.estimativa = estimativa;
	}
}
