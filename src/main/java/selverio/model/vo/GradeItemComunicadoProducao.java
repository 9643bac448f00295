/*
 * Maps grade_item_comunic_prod as a Hibernate entity that ties one GradeCor to an
 * ItemComunicadoProducao and a LoteFabricacao, with quantity, reference quantity, unit value and
 * movement date. The mapping sits on the getters, so state flows through the accessors, and both
 * constructors start the three numeric fields at 0.0. Identity follows the generated id when both
 * sides have one, and object identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grade_item_comunic_prod")
@DinamycReportClass(name = "Grade Item Comunicado de Produção")
public class GradeItemComunicadoProducao implements Serializable {

	private Long identificador;
	private Double quantidade;
	private Double quantidadeReferencia;
	private Double valorUnitario;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private ItemComunicadoProducao itemComunicadoProducao;
	private Date dataMovimentacao;

	/**
	 * QUANTIDADE and VALOR_UNITARIO are non-null columns, so the zero defaults let a new row be
	 * saved. loteFabricacao and itemComunicadoProducao are also non-null joins but stay null here,
	 * so they must be set before persisting.
	 */
	public GradeItemComunicadoProducao() {
		setQuantidade(0.0);
		setQuantidadeReferencia(0.0);
		setValorUnitario(0.0);
		this.quantidade = 0.0;
		this.quantidadeReferencia = 0.0;
		this.valorUnitario = 0.0;
	}

	/**
	 * Applies the same zero defaults as the no-arg constructor after storing the grid/colour;
	 * dataMovimentacao is left null.
	 */
	public GradeItemComunicadoProducao(GradeCor g) {
		this.gradeCor = g;
		setQuantidade(0.0);
		setQuantidadeReferencia(0.0);
		setValorUnitario(0.0);
	}

	@Id
	@Column(name = "ID_GRADE_ITEM_COMUNIC_PROD", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_COMUNIC_PROD")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "QUANTIDADE", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	@Column(name = "VALOR_UNITARIO", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_GRADE_ITEM_COMUNIC_PROD_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	/**
	 * Only MERGE cascades to the lot. Merging this row merges the lot's changes too, but
	 * persisting or deleting this row does not touch the lot, so a new lot must be saved first.
	 */
	@ManyToOne(targetEntity = LoteFabricacao.class, fetch = FetchType.LAZY)
	@Cascade(CascadeType.MERGE)
	@JoinColumn(name = "ID_LOTE_FABRICACAO", nullable = false)
	@DinamycReportMethods(name = "Lote Fabricação")
	@ForeignKey(name = "FK_1496068047330")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	@ManyToOne(targetEntity = ItemComunicadoProducao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_COMUNICADO_PRODUCAO", nullable = false)
	@DinamycReportMethods(name = "Item Comunicado Produção")
	@ForeignKey(name = "FK_GRADE_ITEM_COMUNIC_PROD_CP")
	public ItemComunicadoProducao getItemComunicadoProducao() {
		return itemComunicadoProducao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setQuantidade(Double Quantidade) {
		this.quantidade = Quantidade;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	public void setItemComunicadoProducao(ItemComunicadoProducao itemComunicadoProducao) {
		this.itemComunicadoProducao = itemComunicadoProducao;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemComunicadoProducao))
			return false;
		GradeItemComunicadoProducao castOther = (GradeItemComunicadoProducao) other;
		// Ids decide equality only when both are set. If either is null, Object.equals applies, so
		// an unsaved instance equals only itself and never a saved one holding the same data.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hash of the id alone, consistent with equals: equal saved instances share an id, and
		// unsaved ones fall back to identity, where a shared hash is allowed. The hash changes
		// once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "data_movimentacao")
	@DinamycReportMethods(name = "Data Movimentacao")
	@Temporal(TemporalType.DATE)
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	/**
	 * Unlike quantidade, this column is nullable, though both constructors start it at 0.0.
	 */
	@Column(name = "quantidade_referencia", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Referencia")
	public Double getQuantidadeReferencia() {
		return quantidadeReferencia;
	}

	public void setQuantidadeReferencia(Double quantidadeReferencia) {
		this.quantidadeReferencia = quantidadeReferencia;
	}
}
