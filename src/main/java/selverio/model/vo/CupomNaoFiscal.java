/*
 * Maps a non-fiscal coupon record onto the CUPOM_NAO_FISCAL table: a dated, typed value tied to
 * one Cupom and optionally to a payment form, a bank movement and an account-value transfer. JPA
 * reads the mapping from the getters, so each column, join and cascade rule sits on a getter while
 * the setters only assign fields. Identity comes from a sequence-generated identificador, and
 * equals, hashCode and toString all key on it, with separate handling while it is still null.
 */
package selverio.model.vo;

import contatocore.anotations.synchronization.RequiredSync;
import contatocore.anotations.synchronization.SyncUniqueKeys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Sync unique keys are property paths through cupom (its nrCOO and its fiscal printer's
 * identificador), so they resolve only once a Cupom is attached.
 */
@Entity
@Table(name = "CUPOM_NAO_FISCAL")
@SyncUniqueKeys(keys = {"cupom.nrCOO" , "cupom.impressoraFiscal.identificador" }) 
@RequiredSync(required = false , generateID = true)
@DinamycReportClass(name="Cupom Nao Fiscal")
public class CupomNaoFiscal implements Serializable {

	private Long identificador;
	private Date dataMovimentacao;
	private Short tipoCupomNaoFiscal;
	// Starts at 0.0 so a new instance already satisfies the non-null VALOR column before any
	// setter runs.
	private Double valor = 0.d;
	private String codigoMD5;
	private Cupom cupom;
	private MovimentoBancario movimentoBancario;
	private FormasPagCupomFiscal formaPagamento;
	private TransferenciaContaValor transferenciaContaValor;
	
	// A new record defaults to type 0; setTipoCupomNaoFiscal can still overwrite it with null,
	// since the column allows nulls.
	public CupomNaoFiscal () {
		tipoCupomNaoFiscal = (short) 0;
	}

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUPOM_NAO_FISCAL")
	@Column(name = "ID_CUPOM_NAO_FISCAL", nullable = false)
	@DinamycReportMethods(name="Id. Cupom Nao Fiscal")
	public Long getIdentificador() {
		return identificador;
	}
	
	// Many-to-one, so several non-fiscal coupons may point at the same payment-form row; unlike
	// the other links, nothing cascades here.
	@ManyToOne
	@JoinColumn(name = "ID_FORMAS_PAG_CUPOM_FISCAL")
	@DinamycReportMethods(name="Forma Pagamento")
	@ForeignKey(name="FK_cupom_n_fiscal_forma_pag")
	public FormasPagCupomFiscal getFormaPagamento() {
		return formaPagamento;
	}
	
	@Column(name = "VALOR", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor")
	public Double getValor() {
		return valor;
	}
	
	// Only the calendar date is stored, so the time of day is dropped on save and comes back as
	// midnight.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MOVIMENTACAO")
	@DinamycReportMethods(name="Data Movimentacao")
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	// Cascade ALL makes persist, merge and delete of this record carry through to the linked
	// Cupom; lazy fetch means the Cupom loads only when first accessed.
	@OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CUPOM")
	@DinamycReportMethods(name="Cupom")
	@ForeignKey(name="FK_cupom_n_fiscal_cupom")
	public Cupom getCupom() {
		return cupom;
	}
	
	@Column(name = "CODIGO_MD5", length = 32)
	@DinamycReportMethods(name="Codigo MD5")
	public String getCodigoMD5() {
		return codigoMD5;
	}
	
	// Besides cascade ALL, Hibernate's DELETE_ORPHAN is set, tying the bank movement's lifecycle
	// to this record.
	@OneToOne(fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
	@DinamycReportMethods(name="Movimento Bancario")
	@ForeignKey(name="FK_cupom_n_fiscal_mov_banc")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}
	
	@Column(name = "TIPO_CUPOM_NAO_FISCAL")
	@DinamycReportMethods(name="Tipo Cupom Nao Fiscal")
	public Short getTipoCupomNaoFiscal() {
		return tipoCupomNaoFiscal;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public void setCodigoMD5(String codigoMD5) {
		this.codigoMD5 = codigoMD5;
	}
	public void setCupom(Cupom cupom) {
		this.cupom = cupom;
	}
	public void setFormaPagamento(FormasPagCupomFiscal formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}
	public void setTipoCupomNaoFiscal(Short tipoCupomNaoFiscal) {
		this.tipoCupomNaoFiscal = tipoCupomNaoFiscal;
	}
	
	@Override
	public String toString() {
		// Unsaved instances have no identificador, so they fall back to Object's default text.
		if(identificador != null){
			return "Cupom Nao Fiscal: " + identificador;
		}
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CupomNaoFiscal))
            return false;
	
        CupomNaoFiscal castOther = (CupomNaoFiscal) other;
        
        // While either side lacks an identificador, equality falls back to Object.equals, i.e.
        // same instance only; two saved records with id 7 compare equal even as different objects.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
		return super.equals(other);
	}
        
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		
	}
	
	@Override
	public int hashCode() {
		// Hashes only identificador, so every unsaved instance gets the same hash and the value
		// changes once the id is assigned, which matters if the object sits in a hash set across a
		// save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// Mapped like movimentoBancario: lazy, with cascade ALL and DELETE_ORPHAN through
	// ID_TRANSFERENCIA_CONTA_VALOR.
	@OneToOne(fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "ID_TRANSFERENCIA_CONTA_VALOR")
	@DinamycReportMethods(name = "Transferencia Conta Valor")
	@ForeignKey(name = "FK_cupom_n_fiscal_transf_co_V")
	public TransferenciaContaValor getTransferenciaContaValor() {
		return transferenciaContaValor;
	}
	
	public void setTransferenciaContaValor(TransferenciaContaValor transferenciaContaValor) {
		this.transferenciaContaValor = transferenciaContaValor;
	}
		
}
