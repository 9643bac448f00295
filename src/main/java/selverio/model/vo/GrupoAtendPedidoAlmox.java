/*
 * Maps one header for warehouse-request services to the grupo_atend_pedido_almox table. It holds
 * registration, period and service dates, a note, a required company and user, and an optional
 * invoice pre-billing. The AtendPedidoAlmox records under it are owned through a cascading list
 * with orphan deletion. They are loaded lazily, since no fetch type is given. Equality and hashing
 * use only the generated id, and toString joins the id, date and note.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_atend_pedido_almox")
@QueryClassFinder(name = "Grupo Atendimento Pedido Almoxarifado")
@DinamycReportClass(name = "Grupo Atendimento Pedido Almoxarifado")
public class GrupoAtendPedidoAlmox implements Serializable {

	/**
	 * Null until the first insert, when the GEN_grupo_atend_pedido_almox sequence fills it. equals
	 * and hashCode compare only this value.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Usuario usuario;
	private String observacao;
	private Date dataAtendimento;
	private PreFaturamentoNF preFaturamentoNF;

	/**
	 * Begins empty so services can be attached before the group is saved. Each AtendPedidoAlmox
	 * must also set its grupoAtendPedidoAlmox property to this group, because that side writes the
	 * foreign key.
	 */
	private List<AtendPedidoAlmox> atendimentosPedAlmox = new ArrayList<AtendPedidoAlmox>();

	/**
	 * Annotating the getter makes every mapping in this class property-based. Annotations must
	 * stay on getters to take effect.
	 */
	@Id
	@Column(name = "ID_grupo_atend_pedido_almox", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_atend_pedido_almox")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Eager by JPA default for many-to-one, with a NOT NULL column and no cascade. An already
	 * persisted company must be set before insert.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_ATEND_PEDIDO_ALMOX_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The optimistic-lock version: each update sets it, and an update made from a stale copy is
	 * rejected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Required like the company. The finder exposes two search paths, the user id and the nested
	 * usuario.pessoa.nome, so searches can filter by user number or person name.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario", nullable = false)
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.identificador", name = "Identificador Usuario"), @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario") })
	@ForeignKey(name = "FK_GRUPO_ATEND_PEDIDO_ALMOX_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Lazy by default, so reading it outside an open session fails. With ALL plus DELETE_ORPHAN,
	 * removing a service from this list deletes that service's row on flush.
	 */
	@OneToMany(mappedBy = "grupoAtendPedidoAlmox")
	@DinamycReportMethods(name = "Atendimentos Pedido Almoxarifado")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<AtendPedidoAlmox> getAtendimentosPedAlmox() {
		return atendimentosPedAlmox;
	}

	public void setAtendimentosPedAlmox(List<AtendPedidoAlmox> atendimentosPedAlmox) {
		this.atendimentosPedAlmox = atendimentosPedAlmox;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataIn) {
		this.dataInicial = dataIn;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacaos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Builds id, then "-" plus the formatted registration date and "-" plus the note, each only
	 * when present. For id 12 with a date and no note, it gives "12-" followed by DateUtil's date
	 * text. An unsaved group starts with "null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getIdentificador());
		if (getDataCadastro() != null) {
			sb.append("-");
			sb.append(DateUtil.dateToStr(getDataCadastro()));
		}
		if (getObservacao() != null) {
			sb.append("-");
			sb.append(getObservacao());
		}
		return sb.toString();
	}

	/**
	 * Compares ids only, with no fallback. EqualsBuilder treats two nulls as equal, so any two
	 * unsaved groups compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GrupoAtendPedidoAlmox))
			return false;
		GrupoAtendPedidoAlmox castOther = (GrupoAtendPedidoAlmox) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Follows the id, so the hash changes when the id is assigned on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Stored as a calendar day only.
	 */
	@Column(name = "data_atendimento")
	@DinamycReportMethods(name = "Data de atendimento")
	@Temporal(TemporalType.DATE)
	public Date getDataAtendimento() {
		return dataAtendimento;
	}

	public void setDataAtendimento(Date dataAtendimento) {
		this.dataAtendimento = dataAtendimento;
	}
	
	/**
	 * Optional and lazily loaded. The join column has no NOT NULL constraint, so a group may exist
	 * before any pre-billing is linked.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Pre Faturamento NF")
	@JoinColumn(name = "id_pre_faturamento_nf")
	@ForeignKey(name = "FK_grupo_atend_ped_al_P_FAT_Nf")
	public PreFaturamentoNF getPreFaturamentoNF() {
		return preFaturamentoNF;
	}

	public void setPreFaturamentoNF(PreFaturamentoNF preFaturamentoNF) {
		this.preFaturamentoNF = preFaturamentoNF;
	}

}
