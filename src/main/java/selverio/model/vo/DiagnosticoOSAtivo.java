/*
 * Maps the diagnostic header to table diagnostico_os_ativo and tags its getters for the dynamic
 * report builder. It sits at the root of a tree: servicos holds DiagnosticoOSAtivoServico rows,
 * each of those holds DiagnosticoOSAtivoServProc rows, and each of those holds
 * DiagnosticoOSAtivoItens rows. Every one of these collections cascades ALL plus DELETE_ORPHAN, so
 * saving or deleting this object carries down the whole tree. The mapping annotations sit on the
 * getters, so Hibernate uses property access and reads and writes state through these getters and
 * setters. Equality and hashing use only the identifier.
 */
package selverio.model.vo;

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
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "diagnostico_os_ativo")
@DinamycReportClass(name = "Diagnostico OS Ativo")
public class DiagnosticoOSAtivo implements Serializable {

	private Long identificador;
	private OrdemServico ordemServico;
	private String observacao;
	private Date dataCadastro;
	private Pessoa responsavel;
	private PedidoAlmoxarifado pedidoAlmoxarifado;
	/**
	 * Defaults to 0 so a new diagnostic is stored with 0 in gerar_ped_almoxarifado rather than
	 * null when the setter is never called.
	 */
	private Short gerarPedAlmoxarifado = 0;
	private Date dataNecessidade;
	/**
	 * Starts as an empty list so services can be added to a new diagnostic without a null check.
	 * When an instance is loaded, Hibernate supplies its own collection through setServicos.
	 */
	private List<DiagnosticoOSAtivoServico> servicos = new ArrayList<DiagnosticoOSAtivoServico>();
	

	/**
	 * The identifier is drawn from sequence GEN_diagnostico_os_ativo when the object is persisted,
	 * so it stays null until then. equals and hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_diagnostico_os_ativo", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_diagnostico_os_ativo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Ordem Servico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so this may be an uninitialised proxy; toString checks that before it reads from the
	 * order.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ordem_servico")
	@DinamycReportMethods(name = "Ordem Servico")
	@ForeignKey(name = "FK_diagnostico_os_at_os")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_responsavel")
	@DinamycReportMethods(name = "Responsavel")
	@ForeignKey(name = "FK_diagnostico_os_at_resp")
	public Pessoa getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Pessoa responsavel) {
		this.responsavel = responsavel;
	}

	/**
	 * Unlike the other many-to-one links here, this one cascades, so saving or deleting the
	 * diagnostic also saves or deletes its almoxarifado order.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pedido_almoxarifado")
	@DinamycReportMethods(name = "Pedido Almoxarifado")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@ForeignKey(name = "FK_diagnostico_os_at_ped_almox")
	public PedidoAlmoxarifado getPedidoAlmoxarifado() {
		return pedidoAlmoxarifado;
	}

	public void setPedidoAlmoxarifado(PedidoAlmoxarifado pedidoAlmoxarifado) {
		this.pedidoAlmoxarifado = pedidoAlmoxarifado;
	}

	@Column(name = "gerar_ped_almoxarifado")
	@DinamycReportMethods(name = "Gerar Pedido Almoxarifado")
	public Short getGerarPedAlmoxarifado() {
		return gerarPedAlmoxarifado;
	}

	public void setGerarPedAlmoxarifado(Short gerarPedAlmoxarifado) {
		this.gerarPedAlmoxarifado = gerarPedAlmoxarifado;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_necessidade")
	@DinamycReportMethods(name = "Data necessidade")
	public Date getDataNecessidade() {
		return dataNecessidade;
	}

	public void setDataNecessidade(Date dataNecessidade) {
		this.dataNecessidade = dataNecessidade;
	}


	/**
	 * Compares identifiers only. Two unsaved diagnostics, both with null ids, compare equal,
	 * because EqualsBuilder treats null and null as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiagnosticoOSAtivo)) {
			return false;
		}
		DiagnosticoOSAtivo castOther = (DiagnosticoOSAtivo) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, so the hash changes when persisting assigns an id. An instance
	 * put into a HashSet before saving sits in the wrong bucket afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * Describes the lazy OS and its equipment only when they are set and already loaded, so it
	 * never triggers a lazy load.
	 */
	@Override
	public String toString() {
		// Before persist the identifier is null, giving "Diagnostico: null".
		String str = "Diagnostico: " + this.getIdentificador();
		OrdemServico os = this.getOrdemServico();
		if (os != null && Hibernate.isInitialized(os)) {
			str += " Codigo OS: " + os.getCodigo();
			if (os.getEquipamento() != null && Hibernate.isInitialized(os.getEquipamento()))
				str += " Ativo: " + os.getEquipamento().getNome();
		}
		return str;
	}

	/**
	 * The foreign key is owned by DiagnosticoOSAtivoServico.diagnosticoOSAtivo, so a service added
	 * here must also have setDiagnosticoOSAtivo(this) called, or its column stays empty. Removing
	 * a service from this list deletes its row, through DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "diagnosticoOSAtivo")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Servicos")
	public List<DiagnosticoOSAtivoServico> getServicos() {
		return servicos;
	}

	public void setServicos(List<DiagnosticoOSAtivoServico> servicos) {
		this.servicos = servicos;
	}
	

}
