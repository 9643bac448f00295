/*
 * Maps one header row of table transf_estoque_os_lin, holding a date, company, description, system
 * note, origin and destination CentroEstoque, and a list of TransfEstoqueOSLinOS items. Items
 * write the foreign key through their transfEstoqueOSLin property, so adding one to the list
 * without setting that property leaves it unlinked. Hibernate cascades every operation to the
 * items and to the linked TransferenciaCentroEstoque, and deletes items dropped from the list.
 * Equality and hashing use only the sequence-generated id.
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
@Table(name = "transf_estoque_os_lin")
@QueryClassFinder(name = "Transf Centro de Estoque OS Linha Producao")
@DinamycReportClass(name = "Transf Centro de Estoque OS Linha Producao")
public class TransfEstoqueOSLin implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private String observacaoSistema;
	/**
	 * Initialised empty so items can be added to a header that is not yet saved; when loading,
	 * Hibernate replaces it with its own collection through the setter.
	 */
	private List<TransfEstoqueOSLinOS> transfEstoqueOSLinOS = new ArrayList<TransfEstoqueOSLinOS>();
	private CentroEstoque centroEstoqueOrigem;
	private CentroEstoque centroEstoqueDestino;

	/**
	 * Null until Hibernate persists the header and draws a value from sequence
	 * gen_transf_estoque_os_lin.
	 */
	@Id
	@Column(name = "ID_transf_estoque_os_lin", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_transf_estoque_os_lin")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the day survives storage: a value set at 14:30 reads back at midnight of that day after
	 * a reload.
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
	 * Lazy to-one links, this and the ones below, return proxies that need an open session to
	 * initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * This column is 250 characters wide, narrower than the matching column in the order-transfer
	 * header.
	 */
	@Column(name = "Descricao", length = 250)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Result is null when descricao is unset, which callers printing the header should expect.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}

	/**
	 * Uses the getter on both sides so a lazy proxy compares by its real id; unsaved headers all
	 * carry a null id and therefore compare equal to each other.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransfEstoqueOSLin)) {
			return false;
		}
		TransfEstoqueOSLin castOther = (TransfEstoqueOSLin) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same id as equals, so the hash of a new header shifts once persist assigns
	 * the id; keep unsaved headers out of hash-based collections.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Column holds up to 10000 characters.
	 */
	@Column(name = "observacao_sistema", length = 10000)
	@DinamycReportMethods(name = "Observacao Sistema")
	public String getObservacaoSistema() {
		return observacaoSistema;
	}

	public void setObservacaoSistema(String observacaoSistema) {
		this.observacaoSistema = observacaoSistema;
	}

	/**
	 * Cascade ALL carries save, merge and delete to the linked TransferenciaCentroEstoque, so
	 * removing this header removes that transfer too.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transferencia_centro_est")
	@DinamycReportMethods(name = "Transferencia Centro Estoque")
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL})
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_TRANSF")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		return transferenciaCentroEst;
	}

	public void setTransferenciaCentroEst(TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}

	/**
	 * Mapped by TransfEstoqueOSLinOS.transfEstoqueOSLin; removing an item from this list deletes
	 * its row at flush because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "transfEstoqueOSLin", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Transferencias")
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<TransfEstoqueOSLinOS> getTransfEstoqueOSLinOS() {
		return transfEstoqueOSLinOS;
	}

	/**
	 * On a managed header, change the list's contents instead of passing a new list, as orphan
	 * removal needs Hibernate's own collection.
	 */
	public void setTransfEstoqueOSLinOS(List<TransfEstoqueOSLinOS> transfEstoqueOSLinOS) {
		this.transfEstoqueOSLinOS = transfEstoqueOSLinOS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque_origem")
	@DinamycReportMethods(name = "Centro Estoque Origem")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_ORI")
	public CentroEstoque getCentroEstoqueOrigem() {
		return centroEstoqueOrigem;
	}


	public void setCentroEstoqueOrigem(CentroEstoque centroEstoqueOrigem) {
		this.centroEstoqueOrigem = centroEstoqueOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque_destino")
	@DinamycReportMethods(name = "Centro Estoque Destino")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_OS_LIN_DEST")
	public CentroEstoque getCentroEstoqueDestino() {
		return centroEstoqueDestino;
	}

	public void setCentroEstoqueDestino(CentroEstoque centroEstoqueDestino) {
		this.centroEstoqueDestino = centroEstoqueDestino;
	}
}
