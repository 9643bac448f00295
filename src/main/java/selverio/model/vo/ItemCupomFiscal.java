/*
 * Persistent JPA/Hibernate entity for one line item of a fiscal coupon, holding its quantity, unit
 * price, tax bases, rates and amounts, and final values, plus references to a product, unit of
 * measure, CFOP, stock centre, incidence records and the parent coupon. The mapping annotations
 * sit on the getters, so Hibernate reads and writes state through the getter/setter pairs rather
 * than the fields. The item owns a list of grade children, and setGrade keeps quantidadeTotal
 * equal to the sum of their quantities whenever that list is replaced. Equality, hashing and the
 * text form depend only on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.synchronization.RequiredSync;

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
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_cupom_fiscal")
@DinamycReportClass(name = "Item Cupom Fiscal")
@RequiredSync(required = false, generateID = true, grade = true)
public class ItemCupomFiscal implements Serializable {

	private Long identificador;
	private String codigoTipoTributacao;
	/**
	 * Numeric fields start at zero instead of null, so a freshly built item already has a value
	 * for the columns declared nullable=false (aliqPis, aliqCofins, valorDesconto, valorFinal)
	 * unless a setter later passes null.
	 */
	private Short nrItem = (short) 0;
	private Short cancelado = (short) 0;
	private Short percentagemValor = (short) 0;
	/**
	 * Derived value: setGrade overwrites it with the sum of the grade quantities, so a value set
	 * directly is lost the next time the grade list is replaced.
	 */
	private Double quantidadeTotal = 0.0;
	private Double vlrUnitarioItem = 0.0;
	private Double bcICMS = 0.0;
	private Double bcISS = 0.0;
	private Double vrICMS = 0.0;
	private Double vrISS = 0.0;
	private Double aliquotaICMS = 0.0;
	private Double aliquotaISS = 0.0;
	private Double valorTotal = 0.0;
	private Double valorAcrescimo = 0.0;
	private Double valorDesconto = 0.0;
	private Double vrPis = 0.0;
	private Double vrCofins = 0.0;
	private Double aliqPis = 0.0;
	private Double aliqCofins = 0.0;
	private Double bcPis = 0.0;
	private Double bcCofins = 0.0;
	private Double valorFinal = 0.0;

	private Cfop cfop;
	private Produto produto;
	private CupomFiscal cupomFiscal;
	private Representante representante;
	private CentroEstoque centroEstoque;
	private IncidenciaIpi incidenciaIpi;
	private UnidadeMedida unidadeMedida;
	private IncidenciaIcms incidenciaIcms;
	private IncidenciaPisCofins incidPisCofins;
	private TributacaoItemProduto tributacaoItemProduto;
	private TipoTributacaoItemCPFiscal tipoTributacaoItemCPFiscal;

	/**
	 * Starts as an empty list so a new item can take grade entries without a null check; setGrade
	 * replaces this reference with the list it receives.
	 */
	private List<GradeItemCupomFiscal> grade = new ArrayList<>();

	private Usuario usuarioCancelamento;

	public ItemCupomFiscal() {

	}

	/**
	 * Null until the entity is persisted, when the value comes from the GEN_ITEM_CP_fiscal
	 * sequence; equals, hashCode and toString all read it.
	 */
	@Id
	@Column(name = "ID_ITEM_CP_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CP_fiscal")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	/**
	 * The GradeItemCupomFiscal side owns the link through its itemCupomFiscal property, so that
	 * property must point back here for the row to be linked. With ALL plus DELETE_ORPHAN, saving
	 * or deleting the item cascades to its grades, and a grade removed from this list is deleted.
	 */
	@OneToMany(mappedBy = "itemCupomFiscal", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grade Itens Cupom Fiscal")
	public List<GradeItemCupomFiscal> getGrade() {
		return grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@DinamycReportMethods(name = "Unid. Medida")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_UNID_MEDID")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	@Column(name = "numero_item")
	@DinamycReportMethods(name = "Num. Item")
	public Short getNrItem() {
		return nrItem;
	}

	@Column(name = "vlr_unitario_item", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Vr. Unit. Item")
	public Double getVlrUnitarioItem() {
		return vlrUnitarioItem;
	}

	@Column(name = "bc_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. ICMS")
	public Double getBcICMS() {
		return bcICMS;
	}

	@Column(name = "vlr_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS")
	public Double getVrICMS() {
		return vrICMS;
	}

	/**
	 * Flag stored as a Short, 0 by default; its report label describes 0 as not cancelled and 1 as
	 * cancelled.
	 */
	@DinamycReportMethods(name = "Cancelado (0-Nao/1-Sim)")
	@Column(name = "CANCELADO")
	public Short getCancelado() {
		return cancelado;
	}

	@Column(name = "bc_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. ISS")
	public Double getBcISS() {
		return bcISS;
	}

	@Column(name = "vr_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ISS")
	public Double getVrISS() {
		return vrISS;
	}

	@Column(name = "aliquota_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaICMS() {
		return aliquotaICMS;
	}

	@Column(name = "aliquota_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ISS")
	public Double getAliquotaISS() {
		return aliquotaISS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tributacao_item_produto")
	@DinamycReportMethods(name = "Tributacao Item Produto")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_TRIBIT")
	public TributacaoItemProduto getTributacaoItemProduto() {
		return tributacaoItemProduto;
	}

	@Column(name = "valor_total", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "percentagem_valor")
	@DinamycReportMethods(name = "Perc. Valor")
	public Short getPercentagemValor() {
		return percentagemValor;
	}

	@Column(name = "vlr_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Pis")
	public Double getVrPis() {
		return vrPis;
	}

	@Column(name = "vlr_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cofins")
	public Double getVrCofins() {
		return vrCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_TRIBUTACAO_ITEM_CP_F")
	@DinamycReportMethods(name = "Tributacao Item CP Fiscal")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_TRIBCP")
	public TipoTributacaoItemCPFiscal getTipoTributacaoItemCPFiscal() {
		return tipoTributacaoItemCPFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CFOP")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	@Column(name = "aliq_pis", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliq. Pis")
	public Double getAliqPis() {
		return aliqPis;
	}

	@Column(name = "aliq_cofins", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliq. Cofins")
	public Double getAliqCofins() {
		return aliqCofins;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCID_PIS_COFINS")
	@DinamycReportMethods(name = "Incid Pis/Cofins")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_4")
	public IncidenciaPisCofins getIncidPisCofins() {
		return incidPisCofins;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_ICMS")
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_INC_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_IPI")
	@DinamycReportMethods(name = "Incidencia IPI")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_INC_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	@Column(name = "BC_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. Pis")
	public Double getBcPis() {
		return bcPis;
	}

	@Column(name = "BC_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. Cofins")
	public Double getBcCofins() {
		return bcCofins;
	}

	@ManyToOne
	@JoinColumn(name = "id_cupom_fiscal")
	@DinamycReportMethods(name = "Cupom Fiscal")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_CUPOM")
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	@Column(name = "codigo_tipo_tributacao", length = 250)
	public String getCodigoTipoTributacao() {
		return codigoTipoTributacao;
	}

	@Column(name = "valor_final", scale = 15, precision = 6, nullable = false)
	public Double getValorFinal() {
		return valorFinal;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 6)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 6, nullable = false)
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_REPRE")
	public Representante getRepresentante() {
		return representante;
	}

	/**
	 * updatable=false means the stock centre is written only on insert; changing it on a persisted
	 * item is not sent in later updates.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque", updatable = false)
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_CE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	/**
	 * Normally left to the sequence generator; changing it on an instance held in a hash-based
	 * collection changes its hashCode and strands it there.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigoTipoTributacao(String codigoTipoTributacao) {
		this.codigoTipoTributacao = codigoTipoTributacao;
	}

	public void setNrItem(Short nrItem) {
		this.nrItem = nrItem;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	public void setPercentagemValor(Short percentagemValor) {
		this.percentagemValor = percentagemValor;
	}

	/**
	 * Called by setGrade with the computed sum, so the value set here holds only until the grade
	 * list is next replaced.
	 */
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public void setVlrUnitarioItem(Double vlrUnitarioItem) {
		this.vlrUnitarioItem = vlrUnitarioItem;
	}

	public void setBcICMS(Double bcICMS) {
		this.bcICMS = bcICMS;
	}

	public void setBcISS(Double bcISS) {
		this.bcISS = bcISS;
	}

	public void setVrICMS(Double vrICMS) {
		this.vrICMS = vrICMS;
	}

	public void setVrISS(Double vrISS) {
		this.vrISS = vrISS;
	}

	public void setAliquotaICMS(Double aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

	public void setAliquotaISS(Double aliquotaISS) {
		this.aliquotaISS = aliquotaISS;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	public void setAliqPis(Double aliqPis) {
		this.aliqPis = aliqPis;
	}

	public void setAliqCofins(Double aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	public void setBcPis(Double bcPis) {
		this.bcPis = bcPis;
	}

	public void setBcCofins(Double bcCofins) {
		this.bcCofins = bcCofins;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	public void setIncidPisCofins(IncidenciaPisCofins incidPisCofins) {
		this.incidPisCofins = incidPisCofins;
	}

	public void setTributacaoItemProduto(TributacaoItemProduto tributacaoItemProduto) {
		this.tributacaoItemProduto = tributacaoItemProduto;
	}

	public void setTipoTributacaoItemCPFiscal(TipoTributacaoItemCPFiscal tipoTributacaoItemCPFiscal) {
		this.tipoTributacaoItemCPFiscal = tipoTributacaoItemCPFiscal;
	}

	/**
	 * Called by application code and by Hibernate during loading. It stores the given list as is
	 * and recomputes quantidadeTotal from it: grades with quantities 2.0 and 3.5 give 5.5, an
	 * empty list gives 0.0.
	 */
	public void setGrade(List<GradeItemCupomFiscal> grade) {
		this.grade = grade;
		if (grade != null) {
			Double qtdTotal = 0.0;
			// Only sums loaded grades; an uninitialized lazy collection totals zero
			if (Hibernate.isInitialized(grade)) {
				for (GradeItemCupomFiscal g : grade) {
					qtdTotal = qtdTotal + g.getQuantidade();
				}
			}
			setQuantidadeTotal(qtdTotal);
		} else {
			// A null list leaves grade as null (so getGrade then returns null) and resets the
			// total quantity to zero.
			setQuantidadeTotal(0.0);
		}

	}

	/**
	 * The instanceof check, rather than a class comparison, lets Hibernate proxy subclasses
	 * compare equal to loaded instances, and the getter calls read the identifier through a proxy.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemCupomFiscal)) {
			return false;
		}
		ItemCupomFiscal castOther = (ItemCupomFiscal) other;
		// Only the identifiers are compared. EqualsBuilder treats two nulls as equal, so any two
		// unsaved items are equal to each other, and a HashSet of new items keeps only one of
		// them.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same single field as equals, keeping the two consistent. The hash changes
		// when the identifier is assigned on persist, so items placed in hash-based collections
		// before saving may not be found afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the identifier as text, or an empty string for an item that has not yet been
		// saved.
		return getIdentificador() != null ? getIdentificador().toString() : "";
	}

	/**
	 * Lazy reference to the user recorded against cancellation, held apart from the cancelado
	 * flag; nothing in this class sets one from the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO_CANCELAMENTO")
	@ForeignKey(name = "FK_ITEM_CUPOM_FISCAL_USUAR_CANC")
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

}
