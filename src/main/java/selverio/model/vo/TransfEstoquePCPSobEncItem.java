/*
 * Maps one row of TRANSF_ESTOQUE_PCP_S_ENC_IT, holding an origin and a destination stock centre, a
 * TransferenciaCentroEstoque record and the TransfEstoquePCPSobEnc header it belongs to. Every
 * operation on an item cascades to its transfer record, including delete, while only the
 * non-delete cascades reach the header. The header's list is mapped by this class's header
 * property, so the link is stored from here.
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
@Table(name="TRANSF_ESTOQUE_PCP_S_ENC_IT")
@QueryClassFinder(name = "Transf Centro de Estoque Sob Enc Itens")
@DinamycReportClass(name = "Transf Centro de Estoque Sob Enc Itens")
public class TransfEstoquePCPSobEncItem implements Serializable {
	
	/**
	 * Assigned from GEN_transf_estoque_pcp_s_enc_it on first save; equals and hashCode are
	 * Object's own, so items match only by reference.
	 */
	private Long identificador;
	private CentroEstoque centroEstoqueOrin;
	private CentroEstoque centroEstoqueDest;
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private TransfEstoquePCPSobEnc transfEstoqueSobEnc;

	

	@Id
	@Column(name="ID_transf_estoque_pcp_s_enc_it", nullable=false)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")	
	@SequenceGenerator(name="sequence",sequenceName="GEN_transf_estoque_pcp_s_enc_it")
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
	@ForeignKey(name = "FK_TR_EST_PCP_S_ENC_IT_C_EST_OR")
	public CentroEstoque getCentroEstoqueOrin() {
		// Joined on id_centro_est_orin with no cascade, so the origin centre must be persistent
		// before the item is flushed.
		return centroEstoqueOrin;
	}
	public void setCentroEstoqueOrin(CentroEstoque centroEstoqueOrin) {
		this.centroEstoqueOrin = centroEstoqueOrin;
	}
	
	@ManyToOne
	@JoinColumn(name="id_centro_est_dest")
	@DinamycReportMethods(name = "Centro Estoque Destino")
	@ForeignKey(name = "FK_TR_EST_PCP_S_ENC_IT_C_EST_DE")
	public CentroEstoque getCentroEstoqueDest() {
		// Joined on id_centro_est_dest, also without cascade.
		return centroEstoqueDest;
	}
	public void setCentroEstoqueDest(CentroEstoque centroEstoqueDest) {
		this.centroEstoqueDest = centroEstoqueDest;
	}
	
	@Cascade({CascadeType.ALL})
	@ManyToOne
	@JoinColumn(name="id_transferencia_centro_est")
	@DinamycReportMethods(name = "Transferencia Centro Estoque")
	@ForeignKey(name = "FK_TR_EST_PCP_S_ENC_IT_TR_C_EST")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		// With CascadeType.ALL here, deleting an item removes its transfer record too, and a new
		// transfer set here is saved with the item.
		return transferenciaCentroEst;
	}
	public void setTransferenciaCentroEst(
			TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}
	
	/**
	 * This side owns the header foreign key, and its property name is the one the header's
	 * mappedBy refers to. Saving an item cascades up to the header, but deleting an item does
	 * not delete the header.
	 */
	@Cascade({CascadeType.PERSIST, CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH,
			CascadeType.REPLICATE, CascadeType.LOCK, CascadeType.EVICT})
	@ManyToOne
	@JoinColumn(name="id_transf_centro_est_pcp_s_enc")
	@DinamycReportMethods(name = "Transferencia Centro Estoque Sob Enc")
	@ForeignKey(name = "FK_TR_EST_PCP_S_ENC_IT_TR_SOB_E")
	public TransfEstoquePCPSobEnc getTransfEstoqueSobEnc() {
		return transfEstoqueSobEnc;
	}
	public void setTransfEstoqueSobEnc(
			TransfEstoquePCPSobEnc transfEstoqueSobEnc) {
		// Sets only this side; the header's list is not updated here, so callers add the item to
		// getTransferencias themselves to keep both sides in step.
		this.transfEstoqueSobEnc = transfEstoqueSobEnc;
	}
	
}
