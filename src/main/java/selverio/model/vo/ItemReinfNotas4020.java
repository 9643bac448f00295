/*
 * Maps one row of ITEM_REINF_NOTAS4020 as a JPA entity that records the withholding figures of one
 * third-party note within an ItemReinf4020. It stores a base and a value for each of IRRF,
 * agregado, COFINS, CSLL and PIS, the related Pessoa and a nature-of-income code. The three links
 * are lazy many-to-one foreign keys written from this side. Hibernate accesses everything through
 * the annotated getters, fills the key from GEN_ITEM_REINF_NOTAS4020 on insert and uses
 * dataAtualizacao as the optimistic lock version. equals and hashCode use only the key.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Reinf Notas4020.
 */
@Entity
@Table(name = "ITEM_REINF_NOTAS4020")
@QueryClassFinder(name = "Item Reinf Notas4020")
@DinamycReportClass(name = "Item Reinf Notas4020")
public class ItemReinfNotas4020 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalTerceiros notaTerceiros;
	private ItemReinf4020 itemReinf;
	/**
	 * All ten amount fields start at 0.0 rather than null. A new instance whose amounts were never
	 * set persists zeros, and summing its getters does not hit a null unboxing.
	 */
	private Double baseIrrf = 0.0;
	private Double valorIrrf = 0.0;
	private Double baseAgregado = 0.0;
	private Double valorAgregado = 0.0;
	private Double baseCofins = 0.0;
	private Double valorCofins = 0.0;
	private Double baseCsll = 0.0;
	private Double valorCsll = 0.0;
	private Double basePis = 0.0;
	private Double valorPis = 0.0;
	/**
	 * Stored as its own foreign key, ID_PESSOA. Nothing here checks that it matches any person on
	 * notaTerceiros or itemReinf.
	 */
	private Pessoa pessoa;
	private String naturezaRendimento;

	/**
	 * The getter-level annotations select property access. The id stays null until persist, when
	 * the sequence value is written back through setIdentificador.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF_NOTAS4020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF_NOTAS4020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this on every update and refuses an update from a stale copy with an
	 * optimistic locking exception. It is not meant to be set by callers.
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
	 * Lazy: the note may come back as a proxy that has to be read while the session is open. The
	 * column is nullable, so the link may be empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_ITEM_REI_NOTAS_NOTA_TERCE_3")
	@DinamycReportMethods(name = "Nota Terceiros")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * The property is itemReinf and the column ID_ITEM_REINF. Queries must name itemReinf, and the
	 * parent may arrive as an uninitialised proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemReinf4020.class)
	@JoinColumn(name = "ID_ITEM_REINF")
	@ForeignKey(name = "FK_ITEM_REI_NOTAS_ITEM_REINF_4")
	@DinamycReportMethods(name = "Item Reinf")
	public ItemReinf4020 getItemReinf() {
		return itemReinf;
	}

	public void setItemReinf(ItemReinf4020 itemReinf) {
		this.itemReinf = itemReinf;
	}

	/**
	 * Every amount column is declared with 15 digits, 2 of them decimals, which leaves 13 integer
	 * digits, for example 9999999999999.99. The Double is not rounded in memory.
	 */
	@Column(name = "BASE_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf")
	public Double getBaseIrrf() {
		return baseIrrf;
	}

	public void setBaseIrrf(Double baseIrrf) {
		this.baseIrrf = baseIrrf;
	}

	/**
	 * Each base and its value are independent setters. Nothing here computes one from the other,
	 * so a caller changing a base must update the matching value itself.
	 */
	@Column(name = "VALOR_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Irrf")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	/**
	 * Agregado follows the same base and value pattern as IRRF, with its own pair of columns.
	 */
	@Column(name = "BASE_AGREGADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Agregado")
	public Double getBaseAgregado() {
		return baseAgregado;
	}

	public void setBaseAgregado(Double baseAgregado) {
		this.baseAgregado = baseAgregado;
	}

	@Column(name = "VALOR_AGREGADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Agregado")
	public Double getValorAgregado() {
		return valorAgregado;
	}

	public void setValorAgregado(Double valorAgregado) {
		this.valorAgregado = valorAgregado;
	}

	/**
	 * The COFINS, CSLL and PIS pairs below repeat that pattern. No field holds a total, so any sum
	 * across taxes is computed outside this class.
	 */
	@Column(name = "BASE_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Cofins")
	public Double getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(Double baseCofins) {
		this.baseCofins = baseCofins;
	}

	@Column(name = "VALOR_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@Column(name = "BASE_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Csll")
	public Double getBaseCsll() {
		return baseCsll;
	}

	public void setBaseCsll(Double baseCsll) {
		this.baseCsll = baseCsll;
	}

	@Column(name = "VALOR_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Csll")
	public Double getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(Double valorCsll) {
		this.valorCsll = valorCsll;
	}

	@Column(name = "BASE_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Pis")
	public Double getBasePis() {
		return basePis;
	}

	public void setBasePis(Double basePis) {
		this.basePis = basePis;
	}

	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * Lazy like the other links, so the Pessoa is loaded from ID_PESSOA only when first read
	 * inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_ITEM_REINF_NOTAS4020_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Code of the nature of the income (EFD-Reinf table 01) of the invoice or settled title.
	 */
	@Column(name = "NATUREZA_RENDIMENTO", length = 5)
	@DinamycReportMethods(name = "Natureza Rendimento")
	public String getNaturezaRendimento() {
		// The setter does not check the value against the five-character column, so an over-long
		// code is only caught, if at all, when the row is written.
		return naturezaRendimento;
	}

	public void setNaturezaRendimento(String naturezaRendimento) {
		this.naturezaRendimento = naturezaRendimento;
	}

	@Override
	public String toString() {
		// Without an id this gives Object's class@hash text. Id 9 gives "Item Reinf Notas4020: 9".
		return identificador == null ? super.toString() : "Item Reinf Notas4020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Hibernate proxies are subclasses and pass instanceof, and the ids are read through
		// getters, so a lazy proxy compares by id.
		if (!(other instanceof ItemReinfNotas4020)) {
			return false;
		}
		ItemReinfNotas4020 castOther = (ItemReinfNotas4020) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone and changes once persist assigns it. Keep unsaved
		// instances out of hash-based collections.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
