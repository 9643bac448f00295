/*
 * Maps one row of transf_estoque_pcp_lin_item, which pairs an origin and a destination stock
 * centre with a TransferenciaCentroEstoque record and ties them to a TransfEstoquePCPLin header.
 * Saving or deleting an item cascades fully to its transfer record, while toward the header only
 * the non-delete cascades run. The header's list is the inverse side, so only this class decides
 * which header a row belongs to.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="transf_estoque_pcp_lin_item")
@QueryClassFinder(name = "Transf Centro de Estoque Linha Producao Itens")
@DinamycReportClass(name = "Transf Centro de Estoque Linha Producao Itens")
public class TransfEstoquePCPLinItem implements Serializable {
	
	/**
	 * Null until the GEN_transf_estoque_pcp_lin_item sequence assigns it on first save; this class
	 * keeps Object's equals and hashCode, so two items are equal only when they are the same
	 * instance.
	 */
	private Long identificador;
	private CentroEstoque centroEstoqueOrin;
	private CentroEstoque centroEstoqueDest;
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private TransfEstoquePCPLin transfEstoquePCPLin;	
	

	@Id
	@Column(name="ID_transf_estoque_pcp_lin_item", nullable=false)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")	
	@SequenceGenerator(name="sequence",sequenceName="GEN_transf_estoque_pcp_lin_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_centro_est_orin")
	@DinamycReportMethods(name = "Centro Estoque Origem")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_LIN_ITEM_ORI")
	public CentroEstoque getCentroEstoqueOrin() {
		// Joined on id_centro_est_orin without cascade, so the origin centre must already be
		// persistent when the item is flushed.
		return centroEstoqueOrin;
	}
	public void setCentroEstoqueOrin(CentroEstoque centroEstoqueOrin) {
		this.centroEstoqueOrin = centroEstoqueOrin;
	}
	
	@ManyToOne
	@JoinColumn(name="id_centro_est_dest")
	@DinamycReportMethods(name = "Centro Estoque Destino")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_LIN_ITEM_DEST")
	public CentroEstoque getCentroEstoqueDest() {
		// Joined on id_centro_est_dest, likewise without cascade.
		return centroEstoqueDest;
	}
	public void setCentroEstoqueDest(CentroEstoque centroEstoqueDest) {
		this.centroEstoqueDest = centroEstoqueDest;
	}
	@Cascade({CascadeType.ALL})
	@ManyToOne
	@JoinColumn(name="id_transferencia_centro_est")
	@DinamycReportMethods(name = "Transferencia Centro Estoque")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_LIN_ITEM_TR_E")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		// CascadeType.ALL on this many-to-one means deleting the item also deletes the referenced
		// transfer record, and saving the item saves a new transfer along with it.
		return transferenciaCentroEst;
	}
	public void setTransferenciaCentroEst(
			TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}
	/**
	 * This side owns the foreign key to the header, so it must be set or the row is saved without
	 * a parent. Every cascade except delete runs from the item up to the header, so deleting an
	 * item through the session leaves the header and its other items in place.
	 */
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
			CascadeType.EVICT, CascadeType.LOCK, CascadeType.REPLICATE})
	@ManyToOne
	@JoinColumn(name="id_transf_centro_est_pcp_lin")
	@DinamycReportMethods(name = "Transferencia Centro Estoque PCP Linha")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_LIN_ITEM_TR_P")
	public TransfEstoquePCPLin getTransfEstoquePCPLin() {
		return transfEstoquePCPLin;
	}
	/**
	 * Only this field changes; the header's list is left as it is, so callers also add the item
	 * there to keep the in-memory graph and the header's cascade consistent.
	 */
	public void setTransfEstoquePCPLin(TransfEstoquePCPLin transfEstoquePCPLin) {
		this.transfEstoquePCPLin = transfEstoquePCPLin;
	}	
	
	 
}
