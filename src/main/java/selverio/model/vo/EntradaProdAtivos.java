/*
 * Maps table entrada_prod_ativos as a JPA entity that links a company and one TransfProdAtivos to
 * a list of TransferenciaCentroEstoque rows held on the inverse side of a one-to-many. Annotations
 * on the getters select property access. The id comes from sequence GEN_entrada_prod_ativos, and
 * dataAtualizacao is a version column that the provider maintains for optimistic locking.
 * Query-finder and report annotations attach labels to selected getters. equals compares
 * identifiers once both are assigned and otherwise falls back to reference identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="entrada_prod_ativos")
@DinamycReportClass(name="Entrada Produtos Ativos")
@QueryClassFinder(name = "Entrada Produtos Ativos")
public class EntradaProdAtivos implements Serializable {

	/**
	 * Null until the first persist draws a value from the sequence, which decides which branch of
	 * equals applies.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Date dataTransferencia;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	private TransfProdAtivos transfProdAtivos;
	
	/**
	 * Starts empty so transfers can be added before saving. The owning side is each child's
	 * entradaProdAtivos property, so a child must point back to this entry for the link to be
	 * stored.
	 */
	private List<TransferenciaCentroEstoque> transferencias = new ArrayList<TransferenciaCentroEstoque>();
	
	public EntradaProdAtivos() {
	}

	@Id
	@Column(name="ID_entrada_prod_ativos", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_entrada_prod_ativos")
	@DinamycReportMethods(name="Identificador")
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_cadastro")
	@DinamycReportMethods (name = "Data cadastro")
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * As the version property, this timestamp is set and checked by the provider on each update;
	 * an update carrying a stale value fails with an optimistic locking error instead of
	 * overwriting.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy fetch loads the company on first access, which needs an open session at that moment.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_ENTRADA_PROD_ATIVOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="Descricao", length=500)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_transf_prod_ativos")
	@DinamycReportMethods(name="Transf Produtos Ativos")
	@ForeignKey(name="FK_ENTRADA_PROD_ATIVOS_TR_PR_AT")
	public TransfProdAtivos getTransfProdAtivos() {
		return transfProdAtivos;
	}

	public void setTransfProdAtivos(TransfProdAtivos transfProdAtivos) {
		this.transfProdAtivos = transfProdAtivos;
	}
	
	/**
	 * Merge, persist and save-update cascade to the transfers, so saving this entry also saves new
	 * or changed children; deletes are not in the cascade list.
	 */
	@OneToMany(mappedBy="entradaProdAtivos")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name="Entrada Produtos Ativos")
	public List<TransferenciaCentroEstoque> getTransferencias() {
		return transferencias;
	}

	public void setTransferencias(List<TransferenciaCentroEstoque> transferencias) {
		this.transferencias = transferencias;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_transferencia")
	@DinamycReportMethods (name = "Data Transferencia")
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Data Transferencia", field = "dataTransferencia") })
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	@Override
	public String toString() {
		// With id 5 and description "Lote A" the result is "Id: 5 Data: " followed by whatever
		// DateUtil.dateToStr returns, then " Lote A".
		String st = "";
		st += "Id: " + getIdentificador();
		st += " Data: " + DateUtil.dateToStr(getDataTransferencia());
		// The description is appended only when present, so an entry without one ends right after
		// the date.
		if(this.descricao != null){
			st += " " + this.descricao;
		}
		return st;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EntradaProdAtivos))
			return false;
		EntradaProdAtivos castOther = (EntradaProdAtivos) other;
		// Ids are compared only when both sides have one; ids 7 and 7 are equal even for two
		// distinct objects.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// With either id null the comparison falls to Object.equals, so an unsaved entry
			// equals only itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash changes when persist assigns the id, so an unsaved entry kept in a hash-based
		// set across that save is no longer found under its new hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
