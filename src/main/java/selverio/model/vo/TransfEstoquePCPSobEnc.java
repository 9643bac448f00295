/*
 * Maps a header row of table transf_estoque_pcp_s_enc, linking a company, a reserve stock centre
 * and a production plan of type PlanejamentoProdSobEnc to a list of TransfEstoquePCPSobEncItem
 * rows. Mappings sit on the getters, so Hibernate accesses state through the getter and setter
 * pairs. The item rows own the foreign key, and this header's cascade saves, updates and deletes
 * them together with it. Identity for equals and hashCode is the sequence-generated identifier
 * alone. Its layout mirrors TransfEstoquePCPLin, with a shorter system-notes column and a longer
 * description.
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
@Table(name = "transf_estoque_pcp_s_enc")
@QueryClassFinder(name = "Transf Centro de Estoque Sob Enc/Reserva")
@DinamycReportClass(name = "Transf Centro de Estoque Sob Enc/Reserva")
public class TransfEstoquePCPSobEnc implements Serializable {

	/**
	 * Filled from the GEN_transf_estoque_pcp_s_enc sequence on first save and null before that;
	 * equals and hashCode depend on it alone.
	 */
	private Long identificador;
	/**
	 * Stored as a DATE, so any time of day is lost on the round trip through the database.
	 */
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private CentroEstoque centroEstoqueReserva;
	/**
	 * Initialised empty so a freshly built header can collect items straight away.
	 */
	private List<TransfEstoquePCPSobEncItem> transferencias =  new ArrayList<TransfEstoquePCPSobEncItem>();
	private PlanejamentoProdSobEnc planejamentoProdSobEnc;
	private String observacaoSistema;

	@Id
	@Column(name = "ID_transf_estoque_pcp_s_enc", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_estoque_pcp_s_enc")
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
	@ForeignKey(name = "FK_TRANSF_EST_PCP_S_ENC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "Descricao", length = 300)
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
		// Yields null whenever no description has been set.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		// Fails for null and for objects of any other class, returning false.
		if (!(other instanceof TransfEstoquePCPSobEnc))
			return false;
		TransfEstoquePCPSobEnc castOther = (TransfEstoquePCPSobEnc) other;
		if (castOther == null)
			return false;
		// Only identifiers are compared, so two never-saved headers with null identifiers are
		// equal, while a saved and an unsaved header are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier, so it changes at the first save; an unsaved header kept
		// in a hash-based collection is no longer found after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@OneToMany(mappedBy = "transfEstoqueSobEnc")
	@DinamycReportMethods(name = "Transferencias")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public List<TransfEstoquePCPSobEncItem> getTransferencias() {
		// The join column is written from each item's getTransfEstoqueSobEnc, so an item added
		// here without that back reference reaches the table with no header, even though the
		// cascade saves it.
		return transferencias;
	}

	public void setTransferencias(List<TransfEstoquePCPSobEncItem> transferencias) {
		// Because DELETE_ORPHAN is set, Hibernate refuses a loaded header whose collection was
		// replaced by a new list, so edit the existing list on loaded headers.
		this.transferencias = transferencias;
	}

	@ManyToOne
	@JoinColumn(name = "id_planejamento_prod_s_enc")
	@DinamycReportMethods(name = "Planejamento Producao Sob Enc")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_S_ENC_PL_S_EN")
	public PlanejamentoProdSobEnc getPlanejamentoProdSobEnc() {
		// Joined on id_planejamento_prod_s_enc with no cascade, so the plan has to be persistent
		// before this header is flushed.
		return planejamentoProdSobEnc;
	}

	public void setPlanejamentoProdSobEnc(
			PlanejamentoProdSobEnc planejamentoProdSobEnc) {
		this.planejamentoProdSobEnc = planejamentoProdSobEnc;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_estoque_reserva")
	@DinamycReportMethods(name = "Centro Estoque Reserva")
	@ForeignKey(name = "FK_TRANSF_EST_PCP_S_ENC_CC_RES")
	public CentroEstoque getCentroEstoqueReserva() {
		// Joined on id_centro_estoque_reserva with no cascade, so the reserve centre must be saved
		// first.
		return centroEstoqueReserva;
	}

	public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
		this.centroEstoqueReserva = centroEstoqueReserva;
	}

	@Column(name="observacao_sistema",length=5000)
	@DinamycReportMethods(name = "Observacao Sistema")
	public String getObservacaoSistema() {
		// Kept in a column of up to 5000 characters, half the size of the matching column in
		// TransfEstoquePCPLin.
		return observacaoSistema;
	}
	public void setObservacaoSistema(String observacaoSistema) {
		this.observacaoSistema = observacaoSistema;
	}
	
}
