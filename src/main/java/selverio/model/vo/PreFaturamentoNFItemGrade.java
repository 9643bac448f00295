/*
 * Persists one grade row of a PreFaturamentoNFItem in table pre_fat_nf_item_gr, pairing a GradeCor
 * and a LoteFabricacao with a quantity. It is the owning side of the link to its item through
 * column ID_pre_fat_nft_item, and the item's grades collection cascades saves and deletes to it.
 * Equality and hashing rest on the generated identifier alone.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_fat_nf_item_gr")
@DinamycReportClass(name = "Pre Faturamento NF Item Grade")
public class PreFaturamentoNFItemGrade implements Serializable {
  
	/**
	 * Null until the sequence GEN_pre_fat_nf_item_gr supplies a value on persist.
	 */
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0 so the required quantidade column is valid on a new row.
	 */
	private Double quantidade = 0d;
	private PreFaturamentoNFItem preFaturamentoNFItem;
	private LoteFabricacao loteFabricacao;

	@Id
	@Column(name = "ID_pre_fat_nf_item_gr")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_fat_nf_item_gr")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy and required: the getter can return an uninitialized proxy, and the join column must be
	 * filled before insert.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_pre_fat_nf_item_gr_gr_gc")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "quantidade", nullable = false, precision = 6, scale = 15)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * This reference alone decides the value written to ID_pre_fat_nft_item; adding the grade to
	 * the item's list without setting it here leaves the link unsaved, and the column cannot be
	 * null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_pre_fat_nft_item", nullable = false)
	@DinamycReportMethods(name = "Pre Faturamento NF item")
	@ForeignKey(name="FK_pre_fat_nf_item_gr_pr_f_it")
	public PreFaturamentoNFItem getPreFaturamentoNFItem() {
		return preFaturamentoNFItem;
	}

	public void setPreFaturamentoNFItem(PreFaturamentoNFItem preFaturamentoNFItem) {
		this.preFaturamentoNFItem = preFaturamentoNFItem;
	}
	
	/**
	 * Required like gradeCor, so every grade row names a LoteFabricacao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_FABRICACAO", nullable = false)
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_pre_fat_nf_item_gr_lt_fab")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@Override
	public String toString() {
		// Needs gradeCor set, since it calls toString on it directly; a lazy proxy is loaded here,
		// which needs an open session.
		return this.getGradeCor().toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreFaturamentoNFItemGrade))
			return false;
		PreFaturamentoNFItemGrade castOther = (PreFaturamentoNFItemGrade) other;
		if ((castOther == null)) {
			return false;
		}
		// Two unsaved grades both have null ids, which EqualsBuilder counts as equal, so they
		// compare equal until persisted.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the id, so it changes when persisting assigns one.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
