/*
 * Maps one row of ITEM_NOTA_PROPRIA_IBS to an object that holds the IBS figures of an invoice
 * item. The figures come as two parallel sets, municipal (Mun) and state (UF). Each set has a
 * base, a rate, a reduction percentage, an effective rate, deferral, refund, a separate "Reg"
 * rate/value pair and a credit reversal. The object also holds two lazy links, to
 * ClassificacaoTributariaCbsIbs and to IncidenciaCbsIbs. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these getters and setters
 * rather than the fields. Each setter stores its argument unchanged and no figure is derived from
 * another, so callers must keep base, rate and value consistent. Equality, hashing and toString
 * all depend on identificador, which is generated on first save.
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
 * Item Nota Propria Ibs.
 */
@Entity
@Table(name = "ITEM_NOTA_PROPRIA_IBS")
@QueryClassFinder(name = "Item Nota Propria Ibs")
@DinamycReportClass(name = "Item Nota Propria Ibs")
public class ItemNotaPropriaIbs implements Serializable {

	/**
	 * Serialization version of this class; change it when the serialized form changes
	 * incompatibly, or stored or transmitted instances will fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the provider assigns a generated value on persist; equals, hashCode and toString
	 * all branch on it.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * This and every other Double field start at 0.0 rather than null, so a new item persists
	 * zeros for figures never set; an explicit setter call with null still stores null.
	 */
	private Double valorBaseCalcIBS = 0.0;
	private Double valorIBSMun = 0.0;
	private Double valorIBSUF = 0.0;
	private Double aliquotaIBSMun = 0.0;
	private Double percRedAliquotaIBSMun = 0.0;
	private Double aliquotaEfetivaIBSMun = 0.0;
	/**
	 * Despite "incidencia" in its name, this field holds a ClassificacaoTributariaCbsIbs; the
	 * IncidenciaCbsIbs link is the separate incidenciaTributaria field.
	 */
	private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;
	private Double aliquotaDiferimentoIBSMun = 0.0;
	private Double valorDiferimentoIBSMun = 0.0;
	private Double valorDevolucaoIBSMun = 0.0;
	private Double aliquotaIBSUF = 0.0;
	private Double percRedAliquotaIBSUF = 0.0;
	private Double aliquotaEfetivaIBSUF = 0.0;
	private Double aliquotaDiferimentoIBSUF = 0.0;
	private Double valorDiferimentoIBSUF = 0.0;
	private Double valorDevolucaoIBSUF = 0.0;
	/**
	 * The four "Reg" fields form a second effective-rate/value pair per sphere, stored beside the
	 * plain ones; nothing here ties them to the main rate or value.
	 */
	private Double aliquotaEfetivaIBSMunReg = 0.0;
	private Double valorIBSMunReg = 0.0;
	private Double aliquotaEfetivaIBSUFReg = 0.0;
	private Double valorIBSUFReg = 0.0;
	/**
	 * Credit reversal amounts, one per sphere, kept apart from the deferral and refund values.
	 */
	private Double valorEstornoCreditoIbsMun = 0.0;
	private Double valorEstornoCreditoIbsUF = 0.0;
	private IncidenciaCbsIbs incidenciaTributaria;

	/**
	 * The id comes from a generated value that uses the sequence GEN_ITEM_NOTA_PROPRIA_IBS, so it
	 * stays null on a new object until the provider persists it.
	 */
	@Id
	@Column(name = "ID_ITEM_NOTA_PROPRIA_IBS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_PROPRIA_IBS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * The column has 15 digits with 2 decimals, so a Double such as 123.456 is held in full in
	 * memory but loses its third decimal once stored; a reloaded object can differ from the one
	 * saved.
	 */
	@Column(name = "VALOR_BASE_CALC_IBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calc IBS")
	public Double getValorBaseCalcIBS() {
		return valorBaseCalcIBS;
	}

	public void setValorBaseCalcIBS(Double valorBaseCalcIBS) {
		this.valorBaseCalcIBS = valorBaseCalcIBS;
	}

	@Column(name = "VALOR_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IBSMun")
	public Double getValorIBSMun() {
		return valorIBSMun;
	}

	public void setValorIBSMun(Double valorIBSMun) {
		this.valorIBSMun = valorIBSMun;
	}

	@Column(name = "VALOR_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IBSUF")
	public Double getValorIBSUF() {
		return valorIBSUF;
	}

	public void setValorIBSUF(Double valorIBSUF) {
		this.valorIBSUF = valorIBSUF;
	}

	/**
	 * Rate columns also use scale 2, so a rate such as 17.755 loses its last digit when stored;
	 * ItemNotaPropriaIs stores its rate with scale 4.
	 */
	@Column(name = "ALIQUOTA_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota IBSMun")
	public Double getAliquotaIBSMun() {
		return aliquotaIBSMun;
	}

	public void setAliquotaIBSMun(Double aliquotaIBSMun) {
		this.aliquotaIBSMun = aliquotaIBSMun;
	}

	@Column(name = "PERC_RED_ALIQUOTA_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Red Aliquota IBSMun")
	public Double getPercRedAliquotaIBSMun() {
		return percRedAliquotaIBSMun;
	}

	public void setPercRedAliquotaIBSMun(Double percRedAliquotaIBSMun) {
		this.percRedAliquotaIBSMun = percRedAliquotaIBSMun;
	}

	@Column(name = "ALIQUOTA_EFETIVA_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva IBSMun")
	public Double getAliquotaEfetivaIBSMun() {
		return aliquotaEfetivaIBSMun;
	}

	public void setAliquotaEfetivaIBSMun(Double aliquotaEfetivaIBSMun) {
		this.aliquotaEfetivaIBSMun = aliquotaEfetivaIBSMun;
	}

	/**
	 * Lazy many-to-one through ID_INCIDENCIA_TRIB_CLASS. The provider may return an uninitialized
	 * proxy, so reading the classification's fields needs an open session. The Hibernate
	 * ForeignKey annotation fixes the constraint name used in schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoTributariaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIB_CLASS")
	@ForeignKey(name = "FK_ITE_NOT_PRO_IBS_INC_TRIB_CLA")
	@DinamycReportMethods(name = "Incidencia Tributaria Class")
	public ClassificacaoTributariaCbsIbs getIncidenciaTributariaClass() {
		return incidenciaTributariaClass;
	}

	public void setIncidenciaTributariaClass(ClassificacaoTributariaCbsIbs incidenciaTributariaClass) {
		this.incidenciaTributariaClass = incidenciaTributariaClass;
	}

	/**
	 * Deferral rate and deferral value are separate columns; changing the rate does not recompute
	 * the value.
	 */
	@Column(name = "ALIQUOTA_DIFERIMENTO_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Diferimento IBSMun")
	public Double getAliquotaDiferimentoIBSMun() {
		return aliquotaDiferimentoIBSMun;
	}

	public void setAliquotaDiferimentoIBSMun(Double aliquotaDiferimentoIBSMun) {
		this.aliquotaDiferimentoIBSMun = aliquotaDiferimentoIBSMun;
	}

	@Column(name = "VALOR_DIFERIMENTO_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Diferimento IBSMun")
	public Double getValorDiferimentoIBSMun() {
		return valorDiferimentoIBSMun;
	}

	public void setValorDiferimentoIBSMun(Double valorDiferimentoIBSMun) {
		this.valorDiferimentoIBSMun = valorDiferimentoIBSMun;
	}

	@Column(name = "VALOR_DEVOLUCAO_IBSMUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Devolucao IBSMun")
	public Double getValorDevolucaoIBSMun() {
		return valorDevolucaoIBSMun;
	}

	public void setValorDevolucaoIBSMun(Double valorDevolucaoIBSMun) {
		this.valorDevolucaoIBSMun = valorDevolucaoIBSMun;
	}

	/**
	 * The UF getters repeat the Mun group one for one, each with its own column, so a change to
	 * one sphere's mapping usually needs the same change in the other.
	 */
	@Column(name = "ALIQUOTA_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota IBSUF")
	public Double getAliquotaIBSUF() {
		return aliquotaIBSUF;
	}

	public void setAliquotaIBSUF(Double aliquotaIBSUF) {
		this.aliquotaIBSUF = aliquotaIBSUF;
	}

	@Column(name = "PERC_RED_ALIQUOTA_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Red Aliquota IBSUF")
	public Double getPercRedAliquotaIBSUF() {
		return percRedAliquotaIBSUF;
	}

	public void setPercRedAliquotaIBSUF(Double percRedAliquotaIBSUF) {
		this.percRedAliquotaIBSUF = percRedAliquotaIBSUF;
	}

	@Column(name = "ALIQUOTA_EFETIVA_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva IBSUF")
	public Double getAliquotaEfetivaIBSUF() {
		return aliquotaEfetivaIBSUF;
	}

	public void setAliquotaEfetivaIBSUF(Double aliquotaEfetivaIBSUF) {
		this.aliquotaEfetivaIBSUF = aliquotaEfetivaIBSUF;
	}

	@Column(name = "ALIQUOTA_DIFERIMENTO_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Diferimento IBSUF")
	public Double getAliquotaDiferimentoIBSUF() {
		return aliquotaDiferimentoIBSUF;
	}

	public void setAliquotaDiferimentoIBSUF(Double aliquotaDiferimentoIBSUF) {
		this.aliquotaDiferimentoIBSUF = aliquotaDiferimentoIBSUF;
	}

	@Column(name = "VALOR_DIFERIMENTO_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Diferimento IBSUF")
	public Double getValorDiferimentoIBSUF() {
		return valorDiferimentoIBSUF;
	}

	public void setValorDiferimentoIBSUF(Double valorDiferimentoIBSUF) {
		this.valorDiferimentoIBSUF = valorDiferimentoIBSUF;
	}

	@Column(name = "VALOR_DEVOLUCAO_IBSUF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Devolucao IBSUF")
	public Double getValorDevolucaoIBSUF() {
		return valorDevolucaoIBSUF;
	}

	public void setValorDevolucaoIBSUF(Double valorDevolucaoIBSUF) {
		this.valorDevolucaoIBSUF = valorDevolucaoIBSUF;
	}

	@Column(name = "ALIQUOTA_EFETIVA_IBSMUN_REG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva IBSMun Reg")
	public Double getAliquotaEfetivaIBSMunReg() {
		return aliquotaEfetivaIBSMunReg;
	}

	public void setAliquotaEfetivaIBSMunReg(Double aliquotaEfetivaIBSMunReg) {
		this.aliquotaEfetivaIBSMunReg = aliquotaEfetivaIBSMunReg;
	}

	@Column(name = "VALOR_IBSMUN_REG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IBSMun Reg")
	public Double getValorIBSMunReg() {
		return valorIBSMunReg;
	}

	public void setValorIBSMunReg(Double valorIBSMunReg) {
		this.valorIBSMunReg = valorIBSMunReg;
	}

	/**
	 * The UF "Reg" columns drop the underscore that the Mun pair has (ALIQUOTA_EFETIVA_IBSUFREG
	 * against ALIQUOTA_EFETIVA_IBSMUN_REG); native queries must use these exact names.
	 */
	@Column(name = "ALIQUOTA_EFETIVA_IBSUFREG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva IBSUFReg")
	public Double getAliquotaEfetivaIBSUFReg() {
		return aliquotaEfetivaIBSUFReg;
	}

	public void setAliquotaEfetivaIBSUFReg(Double aliquotaEfetivaIBSUFReg) {
		this.aliquotaEfetivaIBSUFReg = aliquotaEfetivaIBSUFReg;
	}

	@Column(name = "VALOR_IBSUFREG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IBSUFReg")
	public Double getValorIBSUFReg() {
		return valorIBSUFReg;
	}

	public void setValorIBSUFReg(Double valorIBSUFReg) {
		this.valorIBSUFReg = valorIBSUFReg;
	}

	@Column(name = "VALOR_ESTORNO_CREDITO_IBS_MUN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Estorno Credito Ibs Mun")
	public Double getValorEstornoCreditoIbsMun() {
		return valorEstornoCreditoIbsMun;
	}

	public void setValorEstornoCreditoIbsMun(Double valorEstornoCreditoIbsMun) {
		this.valorEstornoCreditoIbsMun = valorEstornoCreditoIbsMun;
	}

	@Column(name = "VALOR_ESTORNO_CREDITO_IBS_UF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Estorno Credito Ibs UF")
	public Double getValorEstornoCreditoIbsUF() {
		return valorEstornoCreditoIbsUF;
	}

	public void setValorEstornoCreditoIbsUF(Double valorEstornoCreditoIbsUF) {
		this.valorEstornoCreditoIbsUF = valorEstornoCreditoIbsUF;
	}

	/**
	 * Second lazy association, to IncidenciaCbsIbs through ID_INCIDENCIA_TRIBUTARIA; it is
	 * independent of the classification link, so the two may point to unrelated rows or be null
	 * separately.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
	@ForeignKey(name = "FK_ITEM_NOTA_PRO_IBS_INCI_TRIB")
	@DinamycReportMethods(name = "Incidencia Tributaria")
	public IncidenciaCbsIbs getIncidenciaTributaria() {
		return incidenciaTributaria;
	}

	public void setIncidenciaTributaria(IncidenciaCbsIbs incidenciaTributaria) {
		this.incidenciaTributaria = incidenciaTributaria;
	}

	/**
	 * A saved item with id 42 prints "Item Nota Propria Ibs: 42"; an unsaved one falls back to
	 * Object.toString, the class name and a hex hash.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Nota Propria Ibs: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts subclasses, including lazy proxies of this entity.
		if (!(other instanceof ItemNotaPropriaIbs)) {
			return false;
		}
		ItemNotaPropriaIbs castOther = (ItemNotaPropriaIbs) other;
		// Both ids are read through getters rather than fields, so a lazy proxy compares by its
		// real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id alone, so items with equal ids hash alike. All unsaved items share one hash
	 * value, which still agrees with the identity-based equality used for them.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
