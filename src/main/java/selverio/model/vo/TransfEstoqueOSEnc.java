/*
 * Maps one header row of table transf_estoque_os_enc to a Hibernate entity, and keeps its item
 * rows in the TransfEstoqueOSEncOS list. The items own the foreign key through their
 * transfEstoqueOSSobEnc property, so a new item must have that property set as well as being added
 * to the list. Saving or deleting a header cascades to its items and to its linked
 * TransferenciaCentroEstoque. Mapping annotations sit on the getters, so Hibernate reads and
 * writes state through these accessors. Identity rests on the generated id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_estoque_os_enc")
@QueryClassFinder(name = "Transf Centro de Estoque OS Encomenda")
@DinamycReportClass(name = "Transf Centro de Estoque OS Encomenda")
public class TransfEstoqueOSEnc implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private String observacaoSistema;
	/**
	 * Starts empty, so a new header can take items before it is persisted and the getter never
	 * returns null for it.
	 */
	private List<TransfEstoqueOSEncOS> transfEstoqueOSEncOS = new ArrayList<TransfEstoqueOSEncOS>();
	private CentroEstoque centroEstoqueOrigem;
	private CentroEstoque centroEstoqueDestino;

	/**
	 * The key comes from sequence gen_transf_estoque_os_enc and stays null until persist, which
	 * equals and hashCode depend on.
	 */
	@Id
	@Column(name = "ID_transf_estoque_os_enc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_transf_estoque_os_enc")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a time of day set here is gone after a
	 * save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Like every to-one link here this loads lazily as a proxy, so reading it after the session
	 * closes can throw LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_ENC_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "Descricao", length = 1000)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns null when no description is set.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}

	/**
	 * Compares only identificador through the getters, which also works when either side is a
	 * Hibernate proxy; two unsaved headers both have a null id, so new instances A and B give
	 * A.equals(B) == true.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransfEstoqueOSEnc)) {
			return false;
		}
		TransfEstoqueOSEnc castOther = (TransfEstoqueOSEnc) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same id as equals; the id changes from null to a sequence value on persist, so an
	 * unsaved header put in a HashSet may not be found there after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "observacao_sistema", length = 5000)
	@DinamycReportMethods(name = "Observacao Sistema")
	public String getObservacaoSistema() {
		return observacaoSistema;
	}

	public void setObservacaoSistema(String observacaoSistema) {
		this.observacaoSistema = observacaoSistema;
	}

	/**
	 * Cascade ALL makes saving, merging or deleting this header do the same to the linked
	 * TransferenciaCentroEstoque, so deleting a header also deletes that transfer.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transferencia_centro_est")
	@DinamycReportMethods(name = "Transferencia Centro Estoque")
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL})
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_ENC_TR_C_E")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		return transferenciaCentroEst;
	}

	public void setTransferenciaCentroEst(TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}

	/**
	 * Inverse side of the item's transfEstoqueOSSobEnc; with DELETE_ORPHAN an item removed from
	 * this list is deleted at the next flush.
	 */
	@OneToMany(mappedBy = "transfEstoqueOSSobEnc", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Transferencias")
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<TransfEstoqueOSEncOS> getTransfEstoqueOSEncOS() {
		return transfEstoqueOSEncOS;
	}

	/**
	 * With orphan removal, editing the contents of a managed header's list is expected, since
	 * swapping in a new list instance can make Hibernate reject the flush.
	 */
	public void setTransfEstoqueOSEncOS(List<TransfEstoqueOSEncOS> transfEstoqueOSEncOS) {
		this.transfEstoqueOSEncOS = transfEstoqueOSEncOS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque_origem")
	@DinamycReportMethods(name = "Centro Estoque Origem")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_ENC_C_ORIG")
	public CentroEstoque getCentroEstoqueOrigem() {
		return centroEstoqueOrigem;
	}


	public void setCentroEstoqueOrigem(CentroEstoque centroEstoqueOrigem) {
		this.centroEstoqueOrigem = centroEstoqueOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque_destino")
	@DinamycReportMethods(name = "Centro Estoque Destino")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_ENC_C_DEST")
	public CentroEstoque getCentroEstoqueDestino() {
		return centroEstoqueDestino;
	}

	public void setCentroEstoqueDestino(CentroEstoque centroEstoqueDestino) {
		this.centroEstoqueDestino = centroEstoqueDestino;
	}
}
