/*
 * Maps one line of a PreAcuracidadeEst to pre_acuracidade_estoque_item, holding a GradeCor, an
 * optional LoteFabricacao and a quantity. The line points back to its header through
 * preAcuracidadeEstoque, which owns the join column, while the header's cascades save and delete
 * lines with it. Equality and hashing use only the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_acuracidade_estoque_item")
@QueryClassFinder(name = "Item Pre Apuracidade de Estoque")
@DinamycReportClass(name = "Item Pre Apuracidade de Estoque")
public class PreAcuracidadeEstItem implements Serializable {

	private Long identificador;
	private PreAcuracidadeEst preAcuracidadeEstoque;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	/**
	 * Starts at 0.0 so a new line meets the NOT NULL QUANTIDADE column without being set.
	 */
	private Double quantidade = 0.0;

	public PreAcuracidadeEstItem() {
		super();
	}

	/**
	 * Ids come from the GEN_PRE_ACURACIDADE_ESTOQUE_ITE sequence and are null until persist.
	 */
	@Id
	@Column(name = "ID_pre_acuracidade_estoque_item", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_ACURACIDADE_ESTOQUE_ITE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No cascade here, so the GradeCor must already be persistent when the item is flushed; a
	 * transient one makes Hibernate fail rather than save it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_PRE_AC_EST_ITEM_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * MERGE and PERSIST cascade, so a new lot attached here is saved or merged together with the
	 * item, while deleting the item leaves the lot row in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteFabricacao.class)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "ID_LOTE_FABRICACAO")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name = "FK_PRE_AC_EST_ITEM_LOTE_FAB")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@Column(name = "QUANTIDADE", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * This side writes id_pre_acuracidade_estoque, so set it whenever the item is added to a
	 * header's list; with no fetch type given, the header loads eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pre_acuracidade_estoque")
	@DinamycReportMethods(name = "Pre Acuracidade Estoque")
	@ForeignKey(name = "FK_PRE_ACUR_ESTOQUE_ITEM_PRE_AC")
	public PreAcuracidadeEst getPreAcuracidadeEstoque() {
		return preAcuracidadeEstoque;
	}

	public void setPreAcuracidadeEstoque(PreAcuracidadeEst preAcuracidadeEstoque) {
		this.preAcuracidadeEstoque = preAcuracidadeEstoque;
	}
	
	
	/**
	 * Compares identifiers only via getters; two unsaved lines with null ids compare equal, which
	 * matters when several new lines sit in one hash-based collection.
	 */
	public boolean equals(final Object other) {
		if (!(other instanceof PreAcuracidadeEstItem))
			return false;
		final PreAcuracidadeEstItem castOther = (PreAcuracidadeEstItem) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, so the value changes once persisting assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
