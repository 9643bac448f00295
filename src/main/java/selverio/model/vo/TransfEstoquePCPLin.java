/*
 * Maps a header row of table transf_estoque_pcp_lin through JPA and Hibernate, linking a company,
 * a reserve stock centre and a production-line plan to a list of TransfEstoquePCPLinItem rows.
 * Every mapping sits on a getter, so Hibernate reads and writes state through the getters and
 * setters rather than the fields. The items own the foreign key back to this header, while the
 * header's cascade carries saves, updates and deletes down to them. Equality and hashing rest only
 * on the sequence-generated identifier. The class-level and method-level query and report
 * annotations expose these same properties to the project's search and report tools.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_estoque_pcp_lin")
@QueryClassFinder(name = "Transf Centro de Estoque Linha Producao/Reserva")
@DinamycReportClass(name = "Transf Centro de Estoque Linha Producao/Reserva")
public class TransfEstoquePCPLin implements Serializable {

	/**
	 * Null until the first save, when the GEN_transf_estoque_pcp_lin sequence fills it in; equals
	 * and hashCode read only this value.
	 */
	private Long identificador;
	/**
	 * Mapped as a DATE column, so a time of 14:30 is dropped and the value comes back at midnight
	 * of the same day after a reload.
	 */
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private CentroEstoque centroEstoqueReserva;
	/**
	 * Starts as an empty list so items can be added to a new header without calling
	 * setTransferencias first.
	 */
	private List<TransfEstoquePCPLinItem> transferencias =  new ArrayList<TransfEstoquePCPLinItem>();
	private PlanejamentoProdLinhaProd planejamentoProdLinhaProd;
	private String observacaoSistema;

	@Id
	@Column(name = "ID_transf_estoque_pcp_lin", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_estoque_pcp_lin")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(value = TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_PCP_LIN_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "Descricao", length = 250)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns the description as is, so a header with no description set gives null here.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument or any other type fails this test and yields false.
		if (!(other instanceof TransfEstoquePCPLin))
			return false;
		TransfEstoquePCPLin castOther = (TransfEstoquePCPLin) other;
		if (castOther == null)
			return false;
		// Compares identifiers only: two unsaved headers, both with a null identifier, count as
		// equal, and a saved header never equals an unsaved one.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so a new header's hash changes when the save assigns its
		// identifier; an instance placed in a hash-based set before saving is not found there
		// afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@OneToMany(mappedBy = "transfEstoquePCPLin")
	@DinamycReportMethods(name = "Transferencias")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})	
	public List<TransfEstoquePCPLinItem> getTransferencias() {
		// Items are written through this list's cascade, but their join column comes from each
		// item's own header reference, so both sides must be set for the link to be stored.
		return transferencias;
	}

	public void setTransferencias(List<TransfEstoquePCPLinItem> transferencias) {
		// With DELETE_ORPHAN on, Hibernate rejects a loaded header whose list has been swapped for
		// a different instance, so on a loaded header change the contents of the current list
		// instead.
		this.transferencias = transferencias;
	}

	@ManyToOne
	@JoinColumn(name = "id_planejamento_prod_lin")
	@DinamycReportMethods(name = "Planejamento Producao Linha Prod")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_PCP_LIN_PLAN")
	public PlanejamentoProdLinhaProd getPlanejamentoProdLinhaProd() {
		// Joined on id_planejamento_prod_lin with no cascade, so the plan must already be
		// persistent when the header is flushed.
		return planejamentoProdLinhaProd;
	}

	public void setPlanejamentoProdLinhaProd(
			PlanejamentoProdLinhaProd planejamentoProdLinhaProd) {
		this.planejamentoProdLinhaProd = planejamentoProdLinhaProd;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_estoque_reserva")
	@DinamycReportMethods(name = "Centro Estoque Reserva")
	@ForeignKey(name = "FK_TRANSF_ESTOQUE_PCP_LIN_C_EST")
	public CentroEstoque getCentroEstoqueReserva() {
		// Joined on id_centro_estoque_reserva with no cascade, so this stock centre must already
		// be saved before the header is.
		return centroEstoqueReserva;
	}

	public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
		this.centroEstoqueReserva = centroEstoqueReserva;
	}

	@Column(name="observacao_sistema",length=10000)
	@DinamycReportMethods(name = "Observacao Sistema")
	public String getObservacaoSistema() {
		// Kept in a column of up to 10000 characters.
		return observacaoSistema;
	}
	public void setObservacaoSistema(String observacaoSistema) {
		this.observacaoSistema = observacaoSistema;
	}
	
	
}
