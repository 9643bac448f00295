/*
 * Maps table comprovante_cred_deb: a credit or debit receipt with a document number, amount, type,
 * instalment count and MD5 text. Each receipt is attached to an owned Cupom, a CupomFiscal and a
 * PagamentoCupomFiscal. The class-level sync annotation names the cupom's nrCOO and its fiscal
 * printer's identificador as the unique key paths. The mapping sits on the getters, so Hibernate
 * uses property access, and identity rests on identificador, falling back to object identity while
 * it is null.
 */
package selverio.model.vo;

import contatocore.anotations.synchronization.SyncUniqueKeys;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "comprovante_cred_deb")
@SyncUniqueKeys(keys = { "cupom.nrCOO", "cupom.impressoraFiscal.identificador" })
@DinamycReportClass(name = "Comprovante Credito - Debito CF")
public class ComprovanteCreditoDebito  implements Serializable{

	private Long identificador;
	private Long nrDoc;
	private Short finalizado;
	private Double valor;
	private String md5GNF;
	private Cupom cupom;
	private String tipo;
	private Integer numeroParcelas;
	private CupomFiscal cupomFiscal;
	private PagamentoCupomFiscal pagamentoCupomFiscal;

	// These defaults keep non-null values in finalizado, numeroParcelas and the VALOR column,
	// which is declared not nullable, so a receipt saved without setValor stores 0.0.
	public ComprovanteCreditoDebito() {
		finalizado = 0;
		valor = 0d;
		numeroParcelas = 0;
	}

	@Id
	@Column(name = "ID_comprovante_cred_deb")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_comprovante_cred_deb")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_cupom_fiscal")
	@ForeignKey(name = "FK_comp_cred_deb_cupom_fiscal")
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	// Cascade ALL with DELETE_ORPHAN makes the receipt own its Cupom: saving or deleting the
	// receipt does the same to the Cupom, and replacing it through setCupom on a managed receipt
	// deletes the previous Cupom.
	@OneToOne(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_cupom")
	@ForeignKey(name = "FK_comp_cred_deb_cupom")
	public Cupom getCupom() {
		return cupom;
	}

	@Column(name = "NUMERO_DOCUMENTO")
	public Long getNrDoc() {
		return nrDoc;
	}

	@Column(name = "FINALIZADO")
	public Short getFinalizado() {
		return finalizado;
	}

	@Column(name = "VALOR", scale = 15, precision = 6, nullable = false)
	public Double getValor() {
		return valor;
	}

	@Column(name = "MD5_GNF", length = 255)
	public String getMd5GNF() {
		return md5GNF;
	}

	@Column(name = "TIPO", length = 255)
	public String getTipo() {
		return tipo;
	}

	@Column(name = "NUMERO_PARCELAS")
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}
	// Unlike cupom, this relation has no cascade, so the PagamentoCupomFiscal has to be persisted
	// on its own before this receipt is flushed.
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGAMENTO_CUPOM_FISCAL")
	@ForeignKey(name = "FK_comp_cred_deb_pag_cf")
	public PagamentoCupomFiscal getPagamentoCupomFiscal() {
		return pagamentoCupomFiscal;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNrDoc(Long nrDoc) {
		this.nrDoc = nrDoc;
	}

	public void setFinalizado(Short finalizado) {
		this.finalizado = finalizado;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setMd5GNF(String md5gNF) {
		md5GNF = md5gNF;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public void setCupom(Cupom cupom) {
		this.cupom = cupom;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}
	public void setPagamentoCupomFiscal(PagamentoCupomFiscal pagamentoCupomFiscal) {
		this.pagamentoCupomFiscal = pagamentoCupomFiscal;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ComprovanteCreditoDebito))
			return false;

		ComprovanteCreditoDebito castOther = (ComprovanteCreditoDebito) other;

		// When either id is null, the check falls back to Object.equals, which is reference
		// identity. Two new receipts are equal only if they are the same instance, while two saved
		// receipts with id 5 are equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id, HashCodeBuilder returns its seed 17 times 37, which is 629, for every
		// unsaved receipt. Distinct new receipts therefore share a bucket, yet equal receipts
		// still always hash alike.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the id once one is assigned, and the default Object form before that.
		return this.identificador != null ? this.identificador.toString() : super.toString();
	}

}
