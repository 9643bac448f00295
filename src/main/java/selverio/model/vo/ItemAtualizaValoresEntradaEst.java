/*
 * Maps one row of item_atualiza_val_ent_est, which holds a valorCusto for one GradeCor and belongs
 * to an AtualizaValoresEntradaEst. Both associations load eagerly by JPA default and neither
 * cascades, so the GradeCor and the parent must already be saved before this item is flushed.
 * Equality and hash follow the generated id.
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
@Table(name = "item_atualiza_val_ent_est")
@QueryClassFinder(name = "Item Atualiza Valores Ent. Estoque")
@DinamycReportClass(name = "Item Atualiza Valores Ent. Estoque")
public class ItemAtualizaValoresEntradaEst implements Serializable {
	
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0 because valor_custo is declared non-null.
	 */
	private Double valorCusto = 0.0;
	
	private AtualizaValoresEntradaEst atualizaValoresEntradaEst;
	

	@Id
	@Column(name="id_item_atualiza_val_ent_est",nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_item_atualiza_val_ent_est", name="sequence")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name="id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_ITEM_ATUALIZA_VAL_ENT_EST_GR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name="valor_custo", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@ManyToOne
	@JoinColumn(name="id_atualiza_valores_ent_est")
	@DinamycReportMethods(name = "Atualiza valores entrada est.")
	@ForeignKey(name="FK_ITEM_ATUALIZA_VAL_ENT_EST_AT")
	public AtualizaValoresEntradaEst getAtualizaValoresEntradaEst() {
		return atualizaValoresEntradaEst;
	}

	public void setAtualizaValoresEntradaEst( AtualizaValoresEntradaEst atualizaValoresEntradaEst) {
		this.atualizaValoresEntradaEst = atualizaValoresEntradaEst;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof ItemAtualizaValoresEntradaEst) ) return false;
		ItemAtualizaValoresEntradaEst vo = (ItemAtualizaValoresEntradaEst) obj;
		// Ids decide only when both are set. For example, two items with id 7 are equal, while an
		// item with id 7 and an unsaved one fall through to Object.equals and differ unless they
		// are the same instance.
		if (this.getIdentificador() != null && vo.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		return super.equals(obj);
	}
	
	/**
	 * The hash uses the id alone, so it agrees with equals for saved items and changes when an id
	 * is first assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
