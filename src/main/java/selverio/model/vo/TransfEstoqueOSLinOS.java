/*
 * Maps one item row of table transf_estoque_os_lin_os, pairing a TransfEstoqueOSLin header with
 * one SubdivisaoOSProdLinhaProd. Both foreign keys live here, so the header's item list is stored
 * only through the header reference set on each item.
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
@Table(name = "transf_estoque_os_lin_os")
@QueryClassFinder(name = "Item Transf Centro de Estoque OS Linha Producao")
@DinamycReportClass(name = "Item Transf Centro de Estoque OS Linha Producao")
public class TransfEstoqueOSLinOS implements Serializable {

	private Long identificador;
	private TransfEstoqueOSLin transfEstoqueOSLin;
	private SubdivisaoOSProdLinhaProd subOS;

	/**
	 * Items keep default object-identity equality; the key is drawn from sequence
	 * GEN_transf_estoque_os_lin_os on persist.
	 */
	@Id
	@Column(name = "ID_transf_estoque_os_lin_os", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_estoque_os_lin_os")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fills id_transf_estoque_os_lin and is the owning side of the header's list; an item with
	 * this unset is stored with no header.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_estoque_os_lin")
	@DinamycReportMethods(name = "Transferencia Estoque OS Linha")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_OS_OS")
	public TransfEstoqueOSLin getTransfEstoqueOSLin() {
		return transfEstoqueOSLin;
	}

	public void setTransfEstoqueOSLin(TransfEstoqueOSLin transfEstoqueOSLin) {
		this.transfEstoqueOSLin = transfEstoqueOSLin;
	}

	/**
	 * No cascade on this lazy link, so the SubdivisaoOSProdLinhaProd must already be persisted
	 * before the item is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sub_os_lin_prod")
	@DinamycReportMethods(name = "Sub OS Linha Prod")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_OS_SUB")
	public SubdivisaoOSProdLinhaProd getSubOS() {
		return subOS;
	}

	public void setSubOS(SubdivisaoOSProdLinhaProd subOS) {
		this.subOS = subOS;
	}
}
