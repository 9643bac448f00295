/*
 * Maps one item row of table transf_estoque_os_enc_os, tying a TransfEstoqueOSEnc header to one
 * SubdivisaoOSProdSobEnc. This class owns both foreign keys, so the header's item list reaches the
 * database only through the header set here.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_estoque_os_enc_os")
@QueryClassFinder(name = "Item Transf Centro de Estoque OS Encomenda")
@DinamycReportClass(name = "Item Transf Centro de Estoque OS Encomenda")
public class TransfEstoqueOSEncOS implements Serializable {

	private Long identificador;
	private TransfEstoqueOSEnc transfEstoqueOSSobEnc;
	private SubdivisaoOSProdSobEnc subOS;

	/**
	 * With no equals or hashCode override, items compare by object identity; the id comes from
	 * sequence GEN_transf_estoque_os_enc_os on persist.
	 */
	@Id
	@Column(name = "ID_transf_estoque_os_enc_os", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_estoque_os_enc_os")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the header's one-to-many list: this value fills id_transf_estoque_os_enc, and
	 * an item left with null here is saved without a header even if it sits in a header's list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_estoque_os_enc")
	@DinamycReportMethods(name = "Transferencia Estoque OS Enc")
	@ForeignKey(name = "FK_TRANSF_EST_OS_ENC_OS_TR_OS_E")
	public TransfEstoqueOSEnc getTransfEstoqueOSSobEnc() {
		return transfEstoqueOSSobEnc;
	}

	public void setTransfEstoqueOSSobEnc(TransfEstoqueOSEnc transfEstoqueOSSobEnc) {
		this.transfEstoqueOSSobEnc = transfEstoqueOSSobEnc;
	}

	/**
	 * Lazy link to the sub-unit being moved; it has no cascade, so the SubdivisaoOSProdSobEnc must
	 * already be persisted or Hibernate fails the flush with a transient-object error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sub_os_sob_enc")
	@DinamycReportMethods(name = "Sub OS Sob Enc")
	@ForeignKey(name = "FK_TRANSF_EST_OS_ENC_OS_SUB_ENC")
	public SubdivisaoOSProdSobEnc getSubOS() {
		return subOS;
	}

	public void setSubOS(SubdivisaoOSProdSobEnc subOS) {
		this.subOS = subOS;
	}
}
