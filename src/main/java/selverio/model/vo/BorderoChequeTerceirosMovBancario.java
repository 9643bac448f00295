/*
 * Links one third-party cheque inside a third-party cheque bordero to the bank movements recorded
 * for it, one on the credit side and one on the debit side, stored as a row of
 * BORDERO_CH_TERC_CHEQUES. It is the owning side of the bordero's chequesTerceirosMovBancarios
 * collection, so the bordero foreign key is written from this object's reference. Cascades differ
 * per association: the cheque is merged, persisted and refreshed with the row but never removed
 * with it, while both bank movements follow every operation, including deletion.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BORDERO_CH_TERC_CHEQUES")
@QueryClassFinder(name = "Bordero Cheques Terceiros Movimento Bancarios")
@DinamycReportClass(name = "Bordero Cheques Terceiros Movimento Bancarios")
public class BorderoChequeTerceirosMovBancario implements Serializable {

	private Long identificador;
	/**
	 * The bordero's collection is mapped by this field; adding a link to that list without also
	 * setting this reference leaves ID_BORDERO_CH_TERC empty, because JPA writes the column from
	 * this side.
	 */
	private BorderoChequesTerceiros borderoChequeTerceiros;
	private ChequeTerceiros chequeTerceiros;
	private MovimentoBancario movimentoBancarioCredito;
	private MovimentoBancario movimentoBancarioDebito;
	
	@Id
	@Column(name = "ID_BORDERO_CH_TERC_CHEQUES")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BORDERO_CH_TERC_CHEQUES")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_BORDERO_CH_TERC")
	@DinamycReportMethods(name = "Bordero Cheque Terceiros")
	@ForeignKey(name="FK_bord_ch_ter_m_b_b_ch_terc")
	public BorderoChequesTerceiros getBorderoChequeTerceiros() {
		return borderoChequeTerceiros;
	}
	
	public void setBorderoChequeTerceiros(
			BorderoChequesTerceiros borderoChequeTerceiros) {
		this.borderoChequeTerceiros = borderoChequeTerceiros;
	}

	/**
	 * The cascade omits REMOVE, so deleting this link keeps the cheque row, while a new, unsaved
	 * cheque is persisted together with the link.
	 */
	@ManyToOne(fetch=FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@JoinColumn(name = "ID_CHEQUE_TERCEIROS")
	@DinamycReportMethods(name = "Cheque Terceiros")
	@ForeignKey(name="FK_bord_ch_ter_m_b_ch_terc")
	public ChequeTerceiros getChequeTerceiros() {
		return chequeTerceiros;
	}
	
	public void setChequeTerceiros(ChequeTerceiros chequeTerceiros) {
		this.chequeTerceiros = chequeTerceiros;
	}
	
	/**
	 * CascadeType.ALL: persisting the link saves a new credit movement, and deleting the link
	 * deletes that movement as well. The finder exposes the movement's id and valor.
	 */
	@ManyToOne(targetEntity = MovimentoBancario.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_mov_banc_credito")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "movimentoBancarioCredito.identificador", name = "Identificador Mov. Credito"), @QueryFieldFinder(field = "movimentoBancarioCredito.valor", name = "Valor Mov. Credito") })
	@DinamycReportMethods(name = "Movimento Credito")
	@ForeignKey(name="FK_bord_ch_ter_m_b_mov_banc_cre")
	public MovimentoBancario getMovimentoBancarioCredito() {
		return movimentoBancarioCredito;
	}
	
	public void setMovimentoBancarioCredito(
			MovimentoBancario movimentoBancarioCredito) {
		this.movimentoBancarioCredito = movimentoBancarioCredito;
	}
	
	/**
	 * Same full cascade as the credit movement, so any deletion of the link also deletes its debit
	 * movement; the finder likewise exposes id and valor.
	 */
	@ManyToOne(targetEntity = MovimentoBancario.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_mov_banc_debito")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "movimentoBancarioDebito.identificador", name = "Identificador Mov. Debito"), @QueryFieldFinder(field = "movimentoBancarioDebito.valor", name = "Valor Mov. Debito") })
	@DinamycReportMethods(name = "Movimento Debito")
	@ForeignKey(name="FK_bord_ch_ter_m_b_mov_banc_deb")
	public MovimentoBancario getMovimentoBancarioDebito() {
		return movimentoBancarioDebito;
	}
	
	public void setMovimentoBancarioDebito(MovimentoBancario movimentoBancarioDebito) { 
		this.movimentoBancarioDebito = movimentoBancarioDebito;
	}	
	
}
