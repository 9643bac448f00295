/*
 * Maps one item line to NFCE_ITEM. It references the parent NFCe, product, CFOP, tributary unit of
 * measure, stock centre and representative. It also stores quantities, unit values, percentages,
 * monetary amounts and batch data, plus embedded ICMS, IPI, PIS and COFINS groups. All
 * associations are lazy many-to-one links without cascade, so the referenced rows must exist
 * before the item is flushed. No field here is derived from another, so whoever sets totals,
 * discounts and percentages must keep them consistent. The identifier comes from GEN_NFCE_ITEM and
 * drives equality, and DATA_ATUALIZACAO is the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Embedded;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_ITEM.
 */
@Entity
@Table(name = "NFCE_ITEM")
@QueryClassFinder(name = "NFCe Item")
@DinamycReportClass(name = "NFCe Item")
public class NFCeItem implements Serializable {

	/**
	 * Null until persisted. Because of the identity check in equals, an unsaved item is equal only
	 * to itself.
	 */
	private Long identificador;
	/**
	 * The ID_NFCE column is written from this field.
	 */
	private NFCe nfce;
	private Produto produto;
	/**
	 * The numeric fields start with values so a new item persists numbers instead of NULLs. A
	 * loaded NULL column or a null passed to a setter replaces the value, so unboxing without a
	 * check can throw NullPointerException.
	 */
	private Double valorTotal = 0.0;
	private Cfop cfop;
	private Double valorDesconto = 0.0;
	private Short status = 0;
	private Timestamp dataAtualizacao;
	private Double quantidadeComercial = 0.0;
	private Double valorUnitarioComercial = 0.0;
	private Double valorUnitarioTributario = 0.0;
	/**
	 * Starts at 1.0, while every other numeric field here starts at 0.
	 */
	private Double fatorConversao = 1.0;
	private Double percentualDesconto = 0.0;
	private Double percentualDespAcess = 0.0;
	private Double percentualFrete = 0.0;
	private Double percentualSeguro = 0.0;
	private Double valorFrete = 0.0;
	private Double valorSeguro = 0.0;
	private Double valorDespesasAcessorias = 0.0;
	private Double valorTotalBruto = 0.0;
	private UnidadeMedida unidadeMedidaTrib;
	private CentroEstoque centroEstoque;
	private String nrLoteFabricacao;
	private Date dataFabricacao;
	private Date dataValidade;
	/**
	 * Each tax group starts as an empty embeddable so code building a new item can set values
	 * directly. This initial object is no guarantee once the item has been loaded.
	 */
	private NFCeItemIcms icms = new NFCeItemIcms();
	private NFCeItemIpi ipi = new NFCeItemIpi();
	private NFCeItemPis pis = new NFCeItemPis();
	private NFCeItemCofins cofins = new NFCeItemCofins();
	private Representante representante;

	@Id
	@Column(name = "ID_NFCE_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE")
	@ForeignKey(name = "FK_NFCE_ITEM_NFCE")
	@DinamycReportMethods(name = "Nfce")
	public NFCe getNfce() {
		return nfce;
	}

	public void setNfce(NFCe nfce) {
		this.nfce = nfce;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_NFCE_ITEM_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * The representative who sold the item (commission on cash sales).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@ForeignKey(name = "FK_NFCE_ITEM_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Declared with 2 decimals, like the other monetary amounts. Quantities, unit values, the
	 * conversion factor and the percentages are declared with 6.
	 */
	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Like every association here, this may return an uninitialised proxy whose data is reachable
	 * only while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CFOP")
	@ForeignKey(name = "FK_NFCE_ITEM_CFOP")
	@DinamycReportMethods(name = "Cfop")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@Column(name = "VALOR_DESCONTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * ICMS rates of the item; Hibernate leaves it null when all its columns are null.
	 */
	@Embedded
	public NFCeItemIcms getIcms() {
		return icms;
	}

	public void setIcms(NFCeItemIcms icms) {
		this.icms = icms;
	}

	/**
	 * IPI rates of the item; Hibernate leaves it null when all its columns are null.
	 */
	@Embedded
	public NFCeItemIpi getIpi() {
		return ipi;
	}

	public void setIpi(NFCeItemIpi ipi) {
		this.ipi = ipi;
	}

	/**
	 * PIS rates of the item; Hibernate leaves it null when all its columns are null.
	 */
	@Embedded
	public NFCeItemPis getPis() {
		return pis;
	}

	public void setPis(NFCeItemPis pis) {
		this.pis = pis;
	}

	/**
	 * COFINS rates of the item; Hibernate leaves it null when all its columns are null.
	 */
	@Embedded
	public NFCeItemCofins getCofins() {
		return cofins;
	}

	public void setCofins(NFCeItemCofins cofins) {
		this.cofins = cofins;
	}

	@Column(name = "QUANTIDADE_COMERCIAL", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Quantidade Comercial")
	public Double getQuantidadeComercial() {
		return quantidadeComercial;
	}

	public void setQuantidadeComercial(Double quantidadeComercial) {
		this.quantidadeComercial = quantidadeComercial;
	}

	/**
	 * The commercial and tributary unit values are separate columns. Only the tributary side has a
	 * unit-of-measure association in this class.
	 */
	@Column(name = "VALOR_UNITARIO_COMERCIAL", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Valor Unitario Comercial")
	public Double getValorUnitarioComercial() {
		return valorUnitarioComercial;
	}

	public void setValorUnitarioComercial(Double valorUnitarioComercial) {
		this.valorUnitarioComercial = valorUnitarioComercial;
	}

	@Column(name = "VALOR_UNITARIO_TRIBUTARIO", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Valor Unitario Tributario")
	public Double getValorUnitarioTributario() {
		return valorUnitarioTributario;
	}

	public void setValorUnitarioTributario(Double valorUnitarioTributario) {
		this.valorUnitarioTributario = valorUnitarioTributario;
	}

	@Column(name = "FATOR_CONVERSAO", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * Each percentage is stored apart from its matching amount (valorDesconto, valorFrete,
	 * valorSeguro, valorDespesasAcessorias). The setters never recalculate either side.
	 */
	@Column(name = "PERCENTUAL_DESCONTO", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Percentual Desconto")
	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	@Column(name = "PERCENTUAL_DESP_ACESS", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Percentual Desp. Acessorias")
	public Double getPercentualDespAcess() {
		return percentualDespAcess;
	}

	public void setPercentualDespAcess(Double percentualDespAcess) {
		this.percentualDespAcess = percentualDespAcess;
	}

	@Column(name = "PERCENTUAL_FRETE", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Percentual Frete")
	public Double getPercentualFrete() {
		return percentualFrete;
	}

	public void setPercentualFrete(Double percentualFrete) {
		this.percentualFrete = percentualFrete;
	}

	@Column(name = "PERCENTUAL_SEGURO", precision = 15, scale = 6)
	@DinamycReportMethods(name = "Percentual Seguro")
	public Double getPercentualSeguro() {
		return percentualSeguro;
	}

	public void setPercentualSeguro(Double percentualSeguro) {
		this.percentualSeguro = percentualSeguro;
	}

	@Column(name = "VALOR_FRETE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@Column(name = "VALOR_SEGURO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	@Column(name = "VALOR_DESPESAS_ACESSORIAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Despesas Acessorias")
	public Double getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	public void setValorDespesasAcessorias(Double valorDespesasAcessorias) {
		this.valorDespesasAcessorias = valorDespesasAcessorias;
	}

	/**
	 * Stored separately from valorTotal. This class computes neither value from quantity, unit
	 * value or discount.
	 */
	@Column(name = "VALOR_TOTAL_BRUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	public void setValorTotalBruto(Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA_TRIB")
	@ForeignKey(name = "FK_NFCE_ITEM_UNID_MED_TRIB")
	@DinamycReportMethods(name = "Unidade Medida Tributaria")
	public UnidadeMedida getUnidadeMedidaTrib() {
		return unidadeMedidaTrib;
	}

	public void setUnidadeMedidaTrib(UnidadeMedida unidadeMedidaTrib) {
		this.unidadeMedidaTrib = unidadeMedidaTrib;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_NFCE_ITEM_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * The column is declared with length 60.
	 */
	@Column(name = "NR_LOTE_FABRICACAO", length = 60)
	@DinamycReportMethods(name = "Nr. Lote Fabricacao")
	public String getNrLoteFabricacao() {
		return nrLoteFabricacao;
	}

	public void setNrLoteFabricacao(String nrLoteFabricacao) {
		this.nrLoteFabricacao = nrLoteFabricacao;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day in the Date is dropped on
	 * save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FABRICACAO")
	@DinamycReportMethods(name = "Data Fabricacao")
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VALIDADE")
	@DinamycReportMethods(name = "Data Validade")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	/**
	 * 0 is the initial value. This class defines no meaning for any status value.
	 */
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Hibernate advances this on each update, and an update carrying an outdated value fails as
	 * stale.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The identity check comes first, so an unsaved item still equals itself. For example,
		// List.remove finds that same instance.
		if (this == other) {
			return true;
		}
		if (!(other instanceof NFCeItem)) {
			return false;
		}
		NFCeItem castOther = (NFCeItem) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// The Long identifiers are compared with equals, so a proxy and a loaded instance with
		// identifier 42 are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Gives 629 while the identifier is null and 629+42 = 671 for identifier 42. Put items
		// into hash-based sets only after they are saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" for an item that has not been persisted.
		return String.valueOf(getIdentificador());
	}
}
