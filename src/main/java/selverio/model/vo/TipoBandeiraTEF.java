/*
 * Maps rows of table tipo_bandeira_tef to a JPA entity that ties a Pessoa, a BandeiraTEF, a
 * TipoPagamento and a PlanoConta to a set of numeric settings stored as Short and Integer columns.
 * Because @Id sits on a getter, the persistence provider reads and writes every mapped value
 * through the getter and setter pairs, not through the fields. equals and hashCode rest on the
 * generated identificador once it is set, and toString shows the linked BandeiraTEF description.
 * The empresas list is the inverse side of a one-to-many whose owning side is in
 * TipoBandeiraTEFEmpresa.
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

import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
@Entity
@Table(name = "tipo_bandeira_tef")
@DinamycReportClass(name = "Tipo Bandeira TEF")
public class TipoBandeiraTEF  implements Serializable {
	
	/**
	 * Null until the entity is persisted and the GEN_TIPO_BANDEIRA_TEF sequence assigns it; equals
	 * behaves differently depending on whether it is still null.
	 */
	private Long identificador;
	private Pessoa pessoa;
	private BandeiraTEF bandeiraTEF;
	
	private TipoPagamento tipoPagamento;
	/**
	 * These defaults give new instances non-null values. taxa_cartao is declared nullable = false,
	 * so the 0.0 start lets an insert pass even if setTaxaCartao is never called. A load from the
	 * database replaces these values through the setters.
	 */
	private Double taxaCartao = 0.0;
	private Integer diasDeslocamento = 0;
	private Short deducaoTaxa = 0;
	private Short modoArredondamento = 0;
	private Short excluiSabado = 0;
	private Short excluiDomingo = 0;
	private Short excluiFeriado = 0;
	private Short dataFixa = 0;
	private Integer diaFixo = 0;
	private Integer diaVariavel = 0;

	@Id
	@Column(name = "ID_tipo_bandeira_tef", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_BANDEIRA_TEF")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	@JoinColumn(name = "id_bandeira_tef")
	@DinamycReportMethods(name = "Bandeira TEF")
	@ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_BANDEIRA")
	public BandeiraTEF getBandeiraTEF() {
		return bandeiraTEF;
	}

	public void setBandeiraTEF(BandeiraTEF bandeira) {
		this.bandeiraTEF = bandeira;
	}

	/**
	 * Falls back to Object.toString (class name plus hash in hex) when no BandeiraTEF is linked.
	 * It returns null if the linked BandeiraTEF has a null description.
	 */
	public String toString() {
		return getBandeiraTEF() != null ? getBandeiraTEF().getDescricao() : super.toString();
	}

	/**
	 * When both sides have an identificador, they compare by that value alone. For example, two
	 * distinct objects with id 5 are equal. If either id is null, the check falls back to
	 * Object.equals, so an unsaved instance equals only itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TipoBandeiraTEF))
			return false;
		if ((getIdentificador() == null) || (((TipoBandeiraTEF) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			TipoBandeiraTEF castOther = (TipoBandeiraTEF) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Built from identificador only, so every instance with a null id gets the same hash. The
	 * value changes once the sequence assigns an id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazy, unlike pessoa and bandeiraTEF. The getter may return a proxy that loads the
	 * TipoPagamento row on first access while the session is open.
	 */
	@ManyToOne(targetEntity = TipoPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_pagamento")
	@DinamycReportMethods(name = "Tipo Pagamento")
	@ForeignKey(name="FK_TIPO_BANDEIRA_TEF_TIPO_PAG")
	public TipoPagamento getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(TipoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}
	
	@Column(name = "taxa_cartao", scale = 15,precision = 2,nullable = false)
	@DinamycReportMethods(name = "Taxa Cartao")
	public Double getTaxaCartao() {
		return taxaCartao;
	}

	public void setTaxaCartao(Double taxaCartao) {
		this.taxaCartao = taxaCartao;
	}

	@Column(name = "dias_deslocamento")
	@DinamycReportMethods(name = "Dias Deslocamento")
	public Integer getDiasDeslocamento() {
		return diasDeslocamento;
	}

	public void setDiasDeslocamento(Integer diasDeslocamento) {
		this.diasDeslocamento = diasDeslocamento;
	}

	@Column(name = "deducao_taxa")
	@DinamycReportMethods(name = "Deducao Taxa")
	public Short getDeducaoTaxa() {
		return deducaoTaxa;
	}

	public void setDeducaoTaxa(Short deducaoTaxa) {
		this.deducaoTaxa = deducaoTaxa;
	}

	@Column(name = "exclui_sabado")
	@DinamycReportMethods(name = "Exclui Sabado")
	public Short getExcluiSabado() {
		return excluiSabado;
	}

	public void setExcluiSabado(Short excluiSabado) {
		this.excluiSabado = excluiSabado;
	}

	@Column(name = "exclui_domingo")
	@DinamycReportMethods(name = "Exclui Domingo")
	public Short getExcluiDomingo() {
		return excluiDomingo;
	}

	public void setExcluiDomingo(Short excluiDomingo) {
		this.excluiDomingo = excluiDomingo;
	}

	@Column(name = "exclui_feriado")
	@DinamycReportMethods(name = "Exclui Feriado")
	public Short getExcluiFeriado() {
		return excluiFeriado;
	}

	public void setExcluiFeriado(Short excluiFeriado) {
		this.excluiFeriado = excluiFeriado;
	}

	@Column(name = "modo_arredondamento")
	@DinamycReportMethods(name = "Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}

	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}

	@Column(name = "data_fixa")
	@DinamycReportMethods(name = "Data Fixa")
	public Short getDataFixa() {
		return dataFixa;
	}

	public void setDataFixa(Short dataFixa) {
		this.dataFixa = dataFixa;
	}

	@Column(name = "dia_fixo")
	@DinamycReportMethods(name = "Dia Fixo")
	public Integer getDiaFixo() {
		return diaFixo;
	}

	public void setDiaFixo(Integer diaFixo) {
		this.diaFixo = diaFixo;
	}

	@Column(name = "dia_variavel")
	@DinamycReportMethods(name = "Dia Variavel")
	public Integer getDiaVariavel() {
		return diaVariavel;
	}

	public void setDiaVariavel(Integer diaVariavel) {
		this.diaVariavel = diaVariavel;
	}	
	

	/**
	 * Mapped through getters like the fields above. creditoParcelado has no initializer, so unlike
	 * the other Short values it stays null until set.
	 */
	private Short creditoParcelado;
	private List<TipoBandeiraTEFEmpresa> empresas = new ArrayList<TipoBandeiraTEFEmpresa>();
	private PlanoConta planoConta;

	@Column(name = "CREDITO_PARCELADO")
	@DinamycReportMethods(name = "Credito Parcelado")
	public Short getCreditoParcelado() {
		return creditoParcelado;
	}

	public void setCreditoParcelado(Short creditoParcelado) {
		this.creditoParcelado = creditoParcelado;
	}

	/**
	 * mappedBy makes TipoBandeiraTEFEmpresa.tipoBandeiraTEF the owning side, so adding to or
	 * removing from this list alone writes nothing to the database; the link must be set on each
	 * TipoBandeiraTEFEmpresa. New instances start with an empty list rather than null, and on load
	 * the provider supplies its own lazily filled collection through the setter.
	 */
	@OneToMany(mappedBy = "tipoBandeiraTEF", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresas")
	public List<TipoBandeiraTEFEmpresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<TipoBandeiraTEFEmpresa> empresas) {
		this.empresas = empresas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_TIPO_BANDEI_TEF_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
}
