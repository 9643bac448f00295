/*
 * Persists one scheduled entry in an AgendaVeiculo, holding the scheduled date, an optional
 * completion date, a required note and optional links to vehicle, company, person, user and a
 * person relationship. The QueryFieldsFinder annotations on the getters declare which properties,
 * including nested paths such as agendaVeiculo.descricao and veiculo.placa, are offered as search
 * fields under the given labels. The DinamycReportMethods annotations label each property for
 * reporting. Mappings sit on the getters, so JPA uses property access. The RelacionamentoPessoa
 * link is owned through a full cascade, while the other associations are only referenced. Equality
 * and hashing follow the generated identifier, falling back to object identity while it is unset.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_AGENDA_VEICULO")
@QueryClassFinder(name = " Item Agenda")
@DinamycReportClass(name = "Item Agenda Veiculo")
public class ItemAgendaVeiculo implements Serializable {

	private Long identificador;
	private AgendaVeiculo agendaVeiculo;
	private Date dataAgendamento;
	private Date dataRealizacao;
	private String observacao;
	private Veiculo veiculo;
	private Empresa empresa;
	/**
	 * Holds only the calendar date, because the getter maps it with TemporalType.DATE, and any
	 * time part is dropped on save.
	 */
	private Date dateCadastro;
	/**
	 * A java.sql.Timestamp keeps the time of day, unlike the date-only columns here.
	 */
	private Timestamp dataAtualizacao;
	private RelacionamentoPessoa relacionamentoPessoa;
	private Pessoa pessoa;
	private Usuario usuario;
	
	/**
	 * The identifier is generated from GEN_ITEM_AGENDA_VEICULO on save and is also exposed for
	 * search under the label Identificador.
	 */
	@Id
	@Column(name = "ID_ITEM_AGENDA_VEICULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_AGENDA_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Required and fetched eagerly, so every loaded entry brings its agenda along, and its
	 * description is searchable through the agendaVeiculo.descricao path.
	 */
	@ManyToOne(fetch = FetchType.EAGER, targetEntity = AgendaVeiculo.class)
	@JoinColumn(name = "ID_AGENDA_VEICULO", nullable = false)
	@DinamycReportMethods(name = "Agenda Veiculo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agendaVeiculo.descricao", name = "Agenda Veículo") })
	@ForeignKey(name = "FK_ITEM_AGENDA_VEICULO_1")
	public AgendaVeiculo getAgendaVeiculo() {
		return agendaVeiculo;
	}

	public void setAgendaVeiculo(AgendaVeiculo agendaVeiculo) {
		this.agendaVeiculo = agendaVeiculo;
	}

	/**
	 * The scheduled date is required and stored without a time part.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_AGENDAMENTO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAgendamento", name = "Data Agendamento") })
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	/**
	 * The completion date is nullable, so an entry that has not been carried out keeps it null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_REALIZACAO")
	@DinamycReportMethods(name = "Data Realizacao")
	public Date getDataRealizacao() {
		return dataRealizacao;
	}

	public void setDataRealizacao(Date dataRealizacao) {
		this.dataRealizacao = dataRealizacao;
	}

	/**
	 * The note column is non-null with length 200, so an entry must carry a non-null note before
	 * it is flushed.
	 */
	@Column(name = "OBSERVACAO", nullable = false, length = 200)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAgendaVeiculo))
			return false;
		ItemAgendaVeiculo castOther = (ItemAgendaVeiculo) other;
		// If either identifier is missing, equality falls back to instance identity, so an unsaved
		// entry equals only itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// The hash comes from the identifier alone and changes once save assigns it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	/**
	 * Transient alias that returns the identifier, so it has no column and always matches
	 * getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDateCadastro() {
		return dateCadastro;
	}

	public void setDateCadastro(Date dateCadastro) {
		this.dateCadastro = dateCadastro;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ITEM_AGENDA_VEI_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ITEM_AGENDA_VEI_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Every operation cascades, so saving or deleting the entry saves or deletes its
	 * RelacionamentoPessoa too.
	 */
	@OneToOne(targetEntity = RelacionamentoPessoa.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_RELACIONAMENTO_PESSOA")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@ForeignKey(name = "FK_ITEM_AGENDA_VEI_REL_P")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_ITEM_AGENDA_VEI_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Lazily fetched; the vehicle plate is offered as a search field through the veiculo.placa
	 * path.
	 */
	@ManyToOne(targetEntity = Veiculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VEICULO")
	@DinamycReportMethods(name = "Veiculo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "veiculo.placa", name = "Placa") })
	@ForeignKey(name = "FK_ITEM_AGENDA_VEI_VEIC")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

}
